/*
 * Accepts a string only when its isValidEmail extension returns true.
 */
package com.melvinia.common.validator

import com.melvinia.common.extensions.isValidEmail

class EmailValidator : Validator<String> {
    override fun isValid(item: String): Boolean {
        return item.isValidEmail()
    }
}
