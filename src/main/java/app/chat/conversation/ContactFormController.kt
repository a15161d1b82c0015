/*
 * sendMessage validates first and returns the missing fields with no side effects when the check
 * fails. On a valid form it writes the visitor's email and name to the datastore, uploads the
 * attachment URIs and stores the returned strings on the form values, then starts the
 * conversation. Only a MessageSent result clears the saved draft and the temporary files.
 * Attachment failures and any other throwable become error states instead of propagating.
 */
package app.chat.conversation

import android.net.Uri
import app.conversation.ui.FormFieldValues
import app.conversation.ui.MissingFields
import app.ui.AttachmentHelper
import com.melvinia.beacon.BeaconDatastore
import com.melvinia.beacon.internal.core.model.ContactFormConfigApi
import com.melvinia.beacon.internal.core.model.CustomFieldValue
import com.melvinia.beacon.internal.domain.model.CustomField
import com.melvinia.beacon.internal.domain.model.emptyCustomFieldValue
import app.ui.AttachmentUploader
import conversation.ConversationAttachmentException
import conversation.ConversationStarter
import app.extensions.core.ContactFormValidator
import com.melvinia.beacon.internal.presentation.ui.message.MessageAction
import com.melvinia.beacon.internal.presentation.ui.message.MessageResult
import com.melvinia.beacon.internal.presentation.ui.message.SendMessageState

/**
 * Orchestrates contact form logic: validation, visitor details, attachment updates and
 * conversation creation
 */
internal class ContactFormController(
    private val datastore: BeaconDatastore,
    private val createConversation: ConversationStarter,
    private val attachmentUploader: AttachmentUploader,
    private val attachmentHelper: AttachmentHelper
) {
    /**
     * Pairs validity with the missing-field details so that sendMessage can destructure both in
     * one step.
     */
    private data class FormValidationResult(
        val isValid: Boolean,
        val missingFields: MissingFields
    )

    suspend fun sendMessage(
        action: MessageAction.SendMessage,
        attachments: List<Uri>
    ): SendMessageState {

        val formValues = action.formValues
        val (valid, missingFields) = validateForm(datastore.contactFormOptions, formValues)
        if (!valid) {
            return SendMessageState.MissingFields(missingFields)
        }

        return try {
            // A name already stored takes precedence over the one entered in the form
            val storedName = datastore.name ?: ""
            // With a non-empty stored name, that name is written back unchanged. With a null or
            // empty stored name, the name typed in the form is stored. The two flags are the
            // negated missing flags from validation.
            updateVisitorDetails(
                formValues.email,
                if (storedName.isEmpty()) formValues.name else storedName,
                !missingFields.emailMissing,
                !missingFields.nameMissing
            )

            // The upload runs before createConversation, so the action passed on carries the
            // uploaded attachment strings on its form values.
            formValues.attachments = uploadAttachments(attachments)

            val uiState = when (val result = createConversation.createConversation(action)) {
                is MessageResult.EnablePreviousMessages -> SendMessageState.MessageSent(result.enabled)
                is MessageResult.Error -> SendMessageState.SendError(result.error)
            }
            // On SendError, the draft and the temporary files are left in place.
            if (uiState is SendMessageState.MessageSent) {
                clearDraft()
            }
            uiState
        } catch (e: ConversationAttachmentException) {
            // This clause must come before the Throwable clause below, which would otherwise catch
            // this exception too.
            SendMessageState.InvalidAttachment(e.attachment.nameWithExtension)
        } catch (e: Throwable) {
            SendMessageState.GeneralError(e)
        }
    }

    /**
     * Name counts as missing only when all three hold: no name is stored, showName is on and the
     * entered name is blank. For example, a stored null name, showName true and an entered "  "
     * makes the name missing.
     */
    private fun validateForm(
        formContactFormOptions: ContactFormConfigApi,
        formValues: FormFieldValues
    ): FormValidationResult {
        // Always validate required custom fields
        val missingRequiredCustomFields = findMissingFields(formValues.fields)

        // Always validate message field (always required)
        val messageMissing = formValues.message.isBlank()

        // Validate optional fields only if they're visible
        val nameMissing = datastore.name.isNullOrEmpty() &&
            formContactFormOptions.showName &&
            formValues.name.isBlank()
        // Subject is required only while its field is shown. A non-visitor's email is never
        // flagged, whatever was entered.
        val subjectMissing = formContactFormOptions.showSubject &&
            formValues.subject.isBlank()
        // Email is only validated for visitors
        val emailMissing = datastore.isVisitor && !ContactFormValidator.isValidEmail(formValues.email)

        // The arguments are positional, so their order must match the MissingFields constructor.
        val missingFields = MissingFields(
            nameMissing,
            subjectMissing,
            messageMissing,
            emailMissing,
            missingRequiredCustomFields
        )
        val isValid = missingFields.hasNoMissingFields()

        return FormValidationResult(isValid, missingFields)
    }

    /**
     * For visitors, both email and name may be written. For other users, only the name is written,
     * and the email is never touched.
     */
    private fun updateVisitorDetails(
        email: String,
        name: String,
        emailSet: Boolean,
        nameSet: Boolean
    ) {
        if (datastore.isVisitor) {
            if (emailSet) {
                datastore.email = email
            }
            if (nameSet) {
                datastore.name = name
            }
        } else if (nameSet) {
            datastore.name = name
        }
    }

    private suspend fun uploadAttachments(attachments: List<Uri>): List<String> {
        return attachmentUploader.uploadAttachments(attachments)
    }

    /**
     * A value counts as empty when it equals the shared empty value or its text is blank. Only
     * required fields are reported afterwards, so a blank optional field passes.
     */
    private fun findMissingFields(fields: Map<CustomField, CustomFieldValue>) =
        fields.filter {
            it.value == emptyCustomFieldValue || it.value.value.isBlank()
        }.filter { it.key.required }.keys.toList()

    /**
     * Called only after a successful send.
     */
    private suspend fun clearDraft() {
        datastore.clearContactFormDraft()
        attachmentHelper.purgeTempFiles()
    }
}
