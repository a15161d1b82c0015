/*
 * Holds the values entered in a conversation form, and flattens its custom fields into a map from
 * field id to answer.
 */
package app.conversation.ui

import com.melvinia.beacon.internal.core.model.CustomFieldValue
import com.melvinia.beacon.internal.domain.model.CustomField

internal data class FormFieldValues(
    val name: String,
    val subject: String,
    val message: String,
    val email: String,
    val fields: Map<CustomField, CustomFieldValue>,
    var attachments: List<String>
) {

    fun toFieldValueMap(): Map<String, String> = mutableMapOf<String, String>().apply {
        fields.forEach { (field, fieldValue) ->
            if (fieldValue.value.isNotEmpty()) {
                put(field.id, fieldValue.value)
            }
        }
    }
}
