/*
 * Collects the contact form's fields, fills them from state once per message, and reads them back
 * for sending. render() runs for each new state. It always updates field visibility, custom fields
 * and attachments, but it fills the text fields only while filled is false and attaches the text
 * watchers only once. startNew() resets filled and the custom fields so the next render refills
 * everything. formFieldValues() reads the live text together with the attachments kept from the
 * last render, and renderMissingFields() sets or clears every input's error.
 */
package com.melvinia.beacon.internal.presentation.common.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.core.widget.doAfterTextChanged
import app.conversation.ui.Attachment
import app.conversation.ui.FormFieldValues
import app.conversation.ui.MissingFields
import app.ui.StringResolver
import app.ui.binding.FormViewBinding
import app.koin.KoinComponent2
import com.melvinia.beacon.internal.core.model.CustomFieldValue
import com.melvinia.beacon.internal.domain.model.CustomField
import com.melvinia.beacon.internal.presentation.ui.message.SendMessageState
import com.melvinia.common.extensions.layoutInflater
import org.koin.core.component.inject
import app.view.ext.setVisible

/** The contact form's fields: name and subject (as the config shows them), email for visitors, message, custom fields, attachments. */
internal class MessageFormView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), KoinComponent2 {

    private val strings: StringResolver by inject()
    private val binding = FormViewBinding.inflate(layoutInflater, this, true)
    /**
     * Replaced on every render by the state's attachment map. formFieldValues reads only its
     * values, so the uris match the last rendered state.
     */
    private var attachments: Map<String, Attachment> = emptyMap()
    /**
     * doAfterTextChanged adds a new watcher on each call. This flag keeps repeated renders from
     * stacking extra callbacks on each field.
     */
    private var listening = false
    /**
     * False until a render fills the text fields, and false again after startNew. While it is
     * true, later renders leave the visitor's typing untouched.
     */
    private var filled = false

    /** What the form holds now; attachments are the picked files' uris. */
    fun formFieldValues() = FormFieldValues(
        name = binding.messageName.text?.toString().orEmpty(),
        subject = binding.messageSubject.text?.toString().orEmpty(),
        message = binding.messageBody.text?.toString().orEmpty(),
        email = binding.messageEmail.text?.toString().orEmpty(),
        fields = binding.messageCustomFields.values(),
        attachments = attachments.values.map { it.originalUri }
    )

    /**
     * On the filling render, a non-null formState overrides state.form for name, subject, email
     * and message. Custom fields always take their prefill from state.form.customFieldValues.
     */
    fun render(
        state: SendMessageState.Form,
        onAttachmentClick: (Attachment) -> Unit,
        onAttachmentRemove: (Attachment) -> Unit,
        onSubjectChanged: () -> Unit,
        onMessageChanged: () -> Unit,
        onEmailChanged: () -> Unit,
        onNameChanged: () -> Unit,
        onCustomFieldChanged: (CustomField, CustomFieldValue) -> Unit,
        formState: FormFieldValues?
    ) {
        binding.messageNameInputLayout.setVisible(state.formOptions.showName)
        binding.messageSubjectInputLayout.setVisible(state.formOptions.showSubject)
        // The email field follows isVisitor alone, not the form options.
        binding.messageEmailInputLayout.setVisible(state.isVisitor)
        // On the very first render the text is set before any watcher exists, so filling does not
        // fire the change callbacks. After startNew the watchers are already attached, so a refill
        // does fire them.
        if (!filled) {
            filled = true
            // The first render (of each new message) fills the fields: the values kept on screen, else the draft or prefilled form.
            binding.messageName.setText(formState?.name ?: state.form.name)
            binding.messageSubject.setText(formState?.subject ?: state.form.subject)
            binding.messageEmail.setText(formState?.email ?: state.form.email)
            binding.messageBody.setText(formState?.message ?: state.form.message)
        }
        if (!listening) {
            listening = true
            binding.messageName.doAfterTextChanged { onNameChanged() }
            binding.messageSubject.doAfterTextChanged { onSubjectChanged() }
            binding.messageEmail.doAfterTextChanged { onEmailChanged() }
            binding.messageBody.doAfterTextChanged { onMessageChanged() }
        }
        // Hidden fields are dropped first. The custom fields view skips its rebuild when the list
        // is unchanged, so text typed there survives re-renders.
        binding.messageCustomFields.render(state.customFields.filterNot { it.hidden }, state.form.customFieldValues, onCustomFieldChanged)
        attachments = state.attachmentList
        // The rows are rebuilt from scratch in the map's iteration order. An empty map leaves no
        // rows.
        binding.messageAttachments.render(state.attachmentList.values.toList(), onAttachmentClick, onAttachmentRemove)
    }

    /** A new message (after one was sent): the next render fills the form anew, custom fields too. */
    fun startNew() {
        filled = false
        // With the inputs forgotten, the next render sees a changed field list and rebuilds the
        // inputs with prefilled values.
        binding.messageCustomFields.clear()
    }

    /** Marks each missing or invalid field with its message. */
    fun renderMissingFields(missingFields: MissingFields) {
        // takeIf gives null when the field is not missing, which clears an earlier error. Every
        // field is set on each call, so the errors reflect only this result.
        binding.messageNameInputLayout.error = strings.requiredFieldError(strings.nameLabel()).takeIf { missingFields.nameMissing }
        binding.messageSubjectInputLayout.error = strings.requiredFieldError(strings.subjectLabel()).takeIf { missingFields.subjectMissing }
        binding.messageBodyInputLayout.error = strings.requiredFieldError(strings.messageLabel()).takeIf { missingFields.messageMissing }
        // Email gets the validation message rather than the required-field message used for the
        // other fields.
        binding.messageEmailInputLayout.error = strings.emailValidationError().takeIf { missingFields.emailMissing }
        // Custom inputs are matched by membership in the missing list and labelled with the
        // field's name.
        binding.messageCustomFields.renderMissing(missingFields.missingRequiredCustomFields) { strings.requiredFieldError(it.name) }
    }
}
