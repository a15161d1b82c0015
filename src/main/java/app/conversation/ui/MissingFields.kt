/*
 * Records which form inputs were left empty, and reports the form as complete only when all four
 * flags are false and no required custom field is listed.
 */
package app.conversation.ui

import com.melvinia.beacon.internal.domain.model.CustomField

data class MissingFields(
    val nameMissing: Boolean,
    val subjectMissing: Boolean,
    val messageMissing: Boolean,
    val emailMissing: Boolean,
    val missingRequiredCustomFields: List<CustomField>
) {

    fun hasNoMissingFields() =
        nameMissing.not() &&
            subjectMissing.not() &&
            messageMissing.not() &&
            emailMissing.not() &&
            missingRequiredCustomFields.isEmpty()
}
