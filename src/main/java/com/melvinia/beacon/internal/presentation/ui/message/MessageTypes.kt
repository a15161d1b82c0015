/*
 * Declares the contact form's message types. MessageAction goes from the screen to
 * SendMessageReducer, which answers with SendMessageState views and one-off MessageEvent
 * navigation and prompts. Form is the full screen state the reducer keeps and copies on each
 * change. The other states are shown briefly before the form is sent again or the screen moves on.
 * SendError and GeneralError are also ViewState.ErrorState, so code that handles error states in
 * general covers them too.
 */
package com.melvinia.beacon.internal.presentation.ui.message

import android.net.Uri
import app.conversation.ui.AgentsUi
import app.conversation.ui.Attachment
import app.conversation.ui.FormFieldValues
import app.mvi.Action
import app.mvi.ViewEvent
import com.melvinia.beacon.internal.core.model.ContactFormConfigApi
import com.melvinia.beacon.internal.core.model.CustomFieldValue
import com.melvinia.beacon.internal.domain.model.CustomField
import com.melvinia.beacon.internal.presentation.mvi.legacy.ViewState
import com.melvinia.beacon.model.PreFilledForm

/** What the contact form asks its presenter. */
internal sealed class MessageAction : Action {
    object Load : MessageAction()
    object Retry : MessageAction()
    object Finish : MessageAction()
    object ActivityResultReceived : MessageAction()
    object PickAttachment : MessageAction()
    object StartNewMessage : MessageAction()
    /**
     * Carries the values typed so far; the reducer saves them as a draft and keeps them in
     * Form.formState.
     */
    data class SaveForm(val formValues: FormFieldValues) : MessageAction()
    data class AddAttachment(val uri: Uri) : MessageAction()
    data class RemoveAttachment(val attachment: Attachment) : MessageAction()
    data class SendMessage(val formValues: FormFieldValues) : MessageAction()
    data class UpdateSubject(val subject: String) : MessageAction()
    data class UpdateMessage(val message: String) : MessageAction()
    data class UpdateEmail(val email: String) : MessageAction()
    data class UpdateName(val name: String) : MessageAction()
    data class UpdateCustomField(val field: CustomField, val value: CustomFieldValue) : MessageAction()
}

/**
 * One-off events for navigation, the file picker and the invalid-form prompt, as opposed to states
 * that redraw the screen.
 */
internal sealed class MessageEvent : ViewEvent {
    /**
     * homeIsBackStack is passed on unchanged from the reducer's constructor.
     */
    data class Close(val homeIsBackStack: Boolean) : MessageEvent()
    object NavigateHome : MessageEvent()
    object NavigateBack : MessageEvent()
    object InvalidForm : MessageEvent()
    object PickFile : MessageEvent()
    data class OpenAttachment(val uri: Uri) : MessageEvent()
}

/**
 * Every state here except Form is sent only for a moment, either followed by Form again or ending
 * the form.
 */
internal sealed interface SendMessageState : ViewState {
    /** The form as loaded (UseCaseArticleA.buildFormState), with what the user changed since. */
    data class Form(
        val agents: AgentsUi,
        val customFields: List<CustomField>,
        val formOptions: ContactFormConfigApi,
        val attachmentList: Map<String, Attachment>,
        val missingFields: app.conversation.ui.MissingFields,
        val loading: Boolean,
        val form: PreFilledForm,
        val formState: FormFieldValues? = null,
        val isVisitor: Boolean
    ) : SendMessageState {
        /**
         * Another name for formOptions.
         */
        val config: ContactFormConfigApi get() = formOptions
    }

    /**
     * Returned by a send when required fields are empty; the reducer copies its fields into
     * Form.missingFields.
     */
    data class MissingFields(val missingFields: app.conversation.ui.MissingFields) : SendMessageState
    data class InvalidAttachment(val fileName: String) : SendMessageState
    /**
     * A successful send; the reducer clears its kept form before showing it.
     */
    data class MessageSent(val showPreviousMessages: Boolean) : SendMessageState
    /**
     * A failed send; the reducer keeps the form with the typed values while this is shown.
     */
    class SendError(error: Throwable) : ViewState.ErrorState(error), SendMessageState
    class GeneralError(error: Throwable) : ViewState.ErrorState(error), SendMessageState
}

internal sealed class MessageResult {
    data class EnablePreviousMessages(val enabled: Boolean) : MessageResult()
    data class Error(val error: Throwable) : MessageResult()
}
