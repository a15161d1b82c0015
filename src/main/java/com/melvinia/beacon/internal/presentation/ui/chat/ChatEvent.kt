/*
 * One-off signals from the chat reducer to the chat screen, each acted on once rather than kept as
 * state. They cover composer changes, warnings, dialogs and the rating panel, the attachment
 * picker and its limit, upload and download results, and the ways of leaving the screen.
 */
package com.melvinia.beacon.internal.presentation.ui.chat

import android.net.Uri
import com.melvinia.beacon.internal.domain.model.AttachmentUploadException

/** One-off things the chat screen does once: the composer, snacks, dialogs, leaving the screen. */
internal sealed class ChatEvent {
    object ClearInput : ChatEvent()
    object HideKeyboard : ChatEvent()
    /** Sending finished: the composer shows its send button again. */
    object HideLoading : ChatEvent()
    /** Sending: the composer shows progress. */
    object ShowLoading : ChatEvent()
    /**
     * Carries the upload exception, so the screen can tell what kind of failure it was.
     */
    data class AttachmentFailed(val exception: AttachmentUploadException) : ChatEvent()
    data class OpenUri(val uri: Uri) : ChatEvent()
    object ShowWarning : ChatEvent()
    object ShowMessage : ChatEvent()
    /** Ask whether to end the chat. */
    object ShowEndChatDialog : ChatEvent()
    object ShowRating : ChatEvent()
    object OpenConversations : ChatEvent()
    object OpenSendMessage : ChatEvent()
    /** Open the attachment picker. */
    object AttachmentAllowed : ChatEvent()
    object AttachmentLimitReached : ChatEvent()
    /** Leave the screen; the chat goes on. */
    object CloseChat : ChatEvent()
    object NoAgents : ChatEvent()
    /** Leave the screen at once (opened for a chat that has ended). */
    object Dismiss : ChatEvent()
    /** The attachment's local copy, to open. */
    data class AttachmentDownloaded(val uri: Uri) : ChatEvent()
    /**
     * Carries no uri; only AttachmentDownloaded carries the local copy, on success.
     */
    object AttachmentDownloadFailed : ChatEvent()
}
