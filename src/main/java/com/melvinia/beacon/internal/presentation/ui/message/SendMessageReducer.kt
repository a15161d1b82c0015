/*
 * Drives the contact form. The last shown Form is kept in form, and every change is a copy of it
 * passed through show, which stores and sends it, so form and the screen stay in step. Loading,
 * sending and attachment uploads run on the main scope. Uploads may finish after other changes, so
 * they build on the latest form. After a successful send form is cleared, so attachment and send
 * actions are ignored until the form is loaded again.
 */
package com.melvinia.beacon.internal.presentation.ui.message

import app.chat.conversation.ContactFormController
import app.chat.conversation.UseCaseArticleA
import app.chat.conversation.UseCaseArticleB
import app.conversation.ui.Attachment
import app.mvi.Action
import app.ui.AttachmentUploader
import com.melvinia.beacon.internal.domain.model.AttachmentUploadException
import com.melvinia.beacon.internal.presentation.mvi.legacy.BaseBeaconViewStateReducer
import com.melvinia.beacon.internal.presentation.mvi.legacy.ViewState
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * The contact form: loads it (agents, custom fields, draft or prefilled values), keeps the picked
 * attachments (checked and copied by the AttachmentUploader, at most three), saves the draft when
 * the screen pauses, and sends through the ContactFormController.
 */
internal class SendMessageReducer(
    private val homeIsBackStack: Boolean,
    private val loadForm: UseCaseArticleA,
    private val saveDraft: UseCaseArticleB,
    private val controller: ContactFormController,
    private val attachmentUploader: AttachmentUploader
) : BaseBeaconViewStateReducer() {

    // Idle makes the screen ask for the form (MessageAction.Load) when it first renders.
    override val initialState: ViewState get() = ViewState.Idle
    private val scope = MainScope()
    private var form: SendMessageState.Form? = null

    override fun reduce(action: Action, viewState: ViewState) {
        // Read once, before any coroutine starts, so each branch starts from the form as it was
        // when the action arrived.
        val current = form
        when (action) {
            is MessageAction.Load, is MessageAction.Retry, is MessageAction.StartNewMessage -> load()
            is MessageAction.Finish -> MessageEvent.Close(homeIsBackStack).sendEvent()
            is MessageAction.SaveForm -> if (viewState is SendMessageState.Form) {
                saveDraft.saveFormDraft(action.formValues)
                form = viewState.copy(formState = action.formValues)
            }
            // At most three files: the picker does not open for a fourth.
            is MessageAction.PickAttachment -> if ((current?.attachmentList?.size ?: 0) < MAX_ATTACHMENTS) {
                MessageEvent.PickFile.sendEvent()
            }
            is MessageAction.AddAttachment -> if (current != null) scope.launch {
                try {
                    val uploaded = attachmentUploader.uploadAttachment(action.uri)
                    val attachment = Attachment(uploaded.uri, uploaded.attachment)
                    // The upload can take a while, so form is read again to pick up attachments
                    // added or removed meanwhile; current is used only if form was cleared.
                    val latest = form ?: current
                    // Attachments are keyed by name with extension, so a file with the same name
                    // replaces the earlier one and the limit of three counts distinct names.
                    // Example: adding a.pdf twice leaves one entry.
                    show(latest.copy(attachmentList = latest.attachmentList + (attachment.nameWithExtension to attachment)))
                } catch (e: AttachmentUploadException) {
                    // The error names the file when it is known, otherwise the exception message;
                    // the form is then sent again so the screen returns to it.
                    SendMessageState.InvalidAttachment(e.documentFileCompat?.name ?: e.message.orEmpty()).sendState()
                    (form ?: current).sendState()
                }
            }
            is MessageAction.RemoveAttachment -> if (current != null) {
                // filterValues drops every entry equal to the given attachment.
                show(current.copy(attachmentList = current.attachmentList.filterValues { it != action.attachment }))
            }
            is MessageAction.SendMessage -> if (current != null) send(current, action)
            else -> Unit
        }
    }

    private fun load() {
        ViewState.Loading.sendState()
        scope.launch {
            try {
                // form becomes the freshly loaded state, dropping earlier attachments and values,
                // so Retry and StartNewMessage also begin from a new form.
                show(loadForm.buildFormState())
            } catch (e: Exception) {
                SendMessageState.GeneralError(e).sendState()
            }
        }
    }

    private fun send(current: SendMessageState.Form, action: MessageAction.SendMessage) {
        ViewState.Loading.sendState()
        scope.launch {
            // Files are sent as the URIs of the kept attachments.
            when (val result = controller.sendMessage(action, current.attachmentList.values.map { it.toUri() })) {
                is SendMessageState.MissingFields -> {
                    // The form comes back with the missing fields marked and the typed values
                    // kept, then InvalidForm prompts the user.
                    show(current.copy(missingFields = result.missingFields, formState = action.formValues))
                    MessageEvent.InvalidForm.sendEvent()
                }
                is SendMessageState.InvalidAttachment -> {
                    result.sendState()
                    show(current.copy(formState = action.formValues))
                }
                is SendMessageState.SendError, is SendMessageState.GeneralError -> {
                    // form keeps the typed values while the error state is on screen.
                    form = current.copy(formState = action.formValues)
                    result.sendState()
                }
                else -> {
                    // Any other result, such as MessageSent, ends this form: form is cleared
                    // before the result is shown.
                    form = null
                    result.sendState()
                }
            }
        }
    }

    private fun show(state: SendMessageState.Form) {
        form = state
        state.sendState()
    }

    private companion object {
        /**
         * Checked only before opening the picker.
         */
        const val MAX_ATTACHMENTS = 3
    }
}
