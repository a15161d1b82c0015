/*
 * Rejects a URL when a maxLength is given and takeIfShorterThan returns null, then checks the rest
 * with the default Apache Commons UrlValidator.
 */
package com.melvinia.common.validator

import com.melvinia.common.extensions.takeIfShorterThan

class UrlValidator(private val maxLength: Int? = null) : Validator<String> {

    override fun isValid(item: String): Boolean {
        val validUrl = if (maxLength != null) {
            item.takeIfShorterThan(maxLength)
        } else {
            item
        }

        if (validUrl == null) return false

        val validator = org.apache.commons.validator.routines.UrlValidator.getInstance()
        return validator.isValid(validUrl)
    }
}
