package app.extensions.core

import com.melvinia.common.extensions.isValidEmail as isValidEmailAddress

/**
 * The import alias keeps the delegated call distinct from this function's own name.
 */
fun String.isValidEmail(): Boolean {
    return this.isValidEmailAddress()
}
