/*
 * Keeps only session attributes whose key is not blank and at most 200 characters and whose value
 * is at most 10000 characters. Empty values are kept, and each dropped key is logged at debug
 * level.
 */
package app.core

import timber.log.Timber

private const val MAX_ATTRIBUTE_KEY_LENGTH = 200

private const val MAX_ATTRIBUTE_VALUE_LENGTH = 10000

internal class SessionAttributeFilter {
    fun filterAttributes(sessionAttributes: Map<String, String>): Map<String, String> =
        sessionAttributes
            .filter {
                it.isValidEntry()
            }

    private fun Map.Entry<String, String>.isValidEntry() = (isValidKey(key) && isValidValue(value)).also {
        if (!it) Timber.d("Session Attribute {$key} removed as it failed validation")
    }

    private fun isValidKey(key: String) = key.isNotBlank() && key.length <= MAX_ATTRIBUTE_KEY_LENGTH

    private fun isValidValue(value: String) = value.length <= MAX_ATTRIBUTE_VALUE_LENGTH
}
