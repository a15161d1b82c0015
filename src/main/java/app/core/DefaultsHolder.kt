/*
 * Each call builds a new UrlValidator with maxLength set to 2000.
 */
package app.core

import com.melvinia.common.validator.UrlValidator

internal object DefaultsHolder {
    /**
     * Avatar urls longer than the API accepts are rejected with the invalid ones.
     */
    fun defaultUrlValidator() = UrlValidator(maxLength = 2000)
}
