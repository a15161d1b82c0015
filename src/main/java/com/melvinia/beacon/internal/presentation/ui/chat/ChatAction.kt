/*
 * Actions ChatReducer receives: input from the composer and the attachment picker, typing on and
 * off, checks and validation, leaving or ending the chat, and updates of the session state and
 * stored event list fed back into the reducer. Each data class carries just the value its handling
 * needs.
 */
package com.melvinia.beacon.internal.presentation.ui.chat

import android.net.Uri
import app.chat3.ChatSessionState
import chat.ui.ChatMediaUi
import com.melvinia.beacon.internal.data.local.db.ChatEventDao

/** What the chat screen's view model asks ChatReducer to do. */
internal sealed class ChatAction {
    data class Start(val shouldDismiss: Boolean) : ChatAction()
    /** Sync the stored message event with this id to the server. */
    data class SendMessage(val text: String) : ChatAction()
    data class SendAttachment(val id: String) : ChatAction()
    data class ValidateEmail(val email: String) : ChatAction()
    data class SendChatMessage(val message: String) : ChatAction()
    object SendBeaconClose : ChatAction()
    object UserEndChat : ChatAction()
    object StopTyping : ChatAction()
    object StartTyping : ChatAction()
    object CheckAttachmentLimit : ChatAction()
    data class BackPress(val fromBack: Boolean) : ChatAction()
    data class UploadAttachment(val uri: Uri) : ChatAction()
    data class DownloadAttachment(val attachment: ChatMediaUi) : ChatAction()
    data class ChatUpdate(val update: ChatSessionState.ChatState) : ChatAction()
    data class Messages(val messages: List<ChatEventDao.EventFull>) : ChatAction()
    object EndChatState : ChatAction()
}
