/*
 * Cleans the three special user attributes before use: the text fields are cut to a fixed length
 * and the avatar URL is checked by the injected UrlValidator. Each field is handled on its own, so
 * one bad field does not affect the others, and every change is logged at debug level.
 */
package app.core

import com.melvinia.beacon.internal.core.model.SpecialUserAttributesCheckResult
import com.melvinia.common.validator.UrlValidator
import timber.log.Timber

internal class SpecialAttributeSanitizer(private val specialAttributesValidator: UrlValidator) {

    /**
     * Company and job title are cut to 60 characters, and an avatar url the validator rejects
     * becomes null. Null inputs pass through unchanged.
     */
    fun sanitize(
        company: String?,
        jobTitle: String?,
        avatarUrl: String?
    ): SpecialUserAttributesCheckResult {
        return SpecialUserAttributesCheckResult(
            validCompany = truncate(company),
            validJobTitle = truncate(jobTitle),
            validAvatarURL = validateUrl(avatarUrl)
        )
    }

    private fun truncate(value: String?): String? {
        // A 75-character company keeps characters 0 to 59; a value of exactly 60 characters passes
        // untouched.
        return if (value != null && value.length > API_LIMIT_ATTRIBUTE) {
            val truncatedValue = value.substring(0, API_LIMIT_ATTRIBUTE)
            Timber.d("Special attribute with value: $value was truncated to $truncatedValue as it exceeded max length")
            truncatedValue
        } else {
            value
        }
    }

    private fun validateUrl(value: String?): String? {
        // The validator is only asked about non-null values, so a null URL never reaches it.
        return if (value != null && specialAttributesValidator.isValid(value).not()) {
            Timber.d("Special attribute with value: $value removed as it failed validation")
            null
        } else {
            value
        }
    }

    companion object {
        private const val API_LIMIT_ATTRIBUTE = 60
    }
}
