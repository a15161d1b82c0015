/*
 * Shows one text input per custom field, kept in an insertion-ordered map from each field to its
 * binding. render() rebuilds only when the field list differs from the map's keys, so edits
 * survive repeated renders, and clear() empties the map to force the next rebuild. values() reads
 * the current text, and renderMissing() sets or clears each input's error.
 */
package com.melvinia.beacon.internal.presentation.common.widget.customfields

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.widget.doAfterTextChanged
import app.ui.binding.CustomFieldSingleLineBinding
import com.melvinia.beacon.internal.core.model.CustomFieldValue
import com.melvinia.beacon.internal.domain.model.CustomField
import com.melvinia.beacon.internal.domain.model.emptyCustomFieldValue
import com.melvinia.common.extensions.layoutInflater

/** One text input per custom field of the form (a dropdown's option is typed as its value). */
internal class BeaconFormCustomFieldsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * Insertion order matches render order, which the list comparison in render relies on.
     */
    private val inputs = LinkedHashMap<CustomField, CustomFieldSingleLineBinding>()

    init {
        orientation = VERTICAL
    }

    /**
     * Empty text maps to emptyCustomFieldValue. The change callback, by contrast, wraps even an
     * empty string in CustomFieldValue.
     */
    fun values(): Map<CustomField, CustomFieldValue> = inputs.mapValues { (_, input) ->
        input.customFieldText.text?.toString().orEmpty().let { if (it.isEmpty()) emptyCustomFieldValue else CustomFieldValue(it) }
    }

    fun render(fields: List<CustomField>, prefilled: Map<Int, String>, onChanged: (CustomField, CustomFieldValue) -> Unit) {
        // The same fields in the same order keep the current inputs and their text. The same
        // fields in a different order count as a change.
        if (inputs.keys.toList() == fields) return
        removeAllViews()
        inputs.clear()
        fields.forEach { field ->
            val container = FrameLayout(context).also { addView(it) }
            val input = CustomFieldSingleLineBinding.inflate(layoutInflater, container)
            // A required field named Order gets the hint "Order *"; an optional one gets just its
            // name.
            input.customFieldInputLayout.hint = if (field.required) "${field.name} *" else field.name
            // Prefilled values are keyed by numeric id. A non-numeric id, or one with no entry,
            // starts empty.
            input.customFieldText.setText(prefilled[field.id.toIntOrNull()].orEmpty())
            // Registered after setText, so the prefill does not trigger onChanged.
            input.customFieldText.doAfterTextChanged { onChanged(field, CustomFieldValue(it?.toString().orEmpty())) }
            inputs[field] = input
        }
    }

    /** Forgets the inputs: the next render builds them anew with their prefilled values. */
    fun clear() = inputs.clear()

    fun renderMissing(missing: List<CustomField>, message: (CustomField) -> String) {
        // Every input is updated, so a field that is no longer missing loses its error.
        inputs.forEach { (field, input) -> input.customFieldInputLayout.error = if (field in missing) message(field) else null }
    }
}
