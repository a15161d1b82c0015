package app.extensions.core

import com.melvinia.common.extensions.isValidEmail as isValidEmailAddress

/**
 * The import alias keeps the delegated call distinct from this function's own name.
 */
fun String.isValidEmail(): Boolean {
    return this.isValidEmailAddress()
}

/** The contact form's and the email prompts' check of an email address. */
object ContactFormValidator {
    fun isValidEmail(email: String): Boolean = email.isValidEmail()
}
