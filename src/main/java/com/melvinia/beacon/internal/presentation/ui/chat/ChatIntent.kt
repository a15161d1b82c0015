/*
 * User actions the chat screen hands to its view model: typing state, sending text with or without
 * an email, back and close, attachments and media taps, rating, retry, a new chat, and the first
 * setup along with whether the chat has ended.
 */
package com.melvinia.beacon.internal.presentation.ui.chat

import android.net.Uri
import app.chat2.RateChat
import chat.ui.ChatMediaUi

/** What the chat screen asks of its view model. */
internal sealed class ChatIntent {
    object TypingOn : ChatIntent()
    object TypingOff : ChatIntent()
    data class SendWithEmail(val text: String) : ChatIntent()
    data class SendText(val text: String) : ChatIntent()
    data class BackPressed(val fromBack: Boolean) : ChatIntent()
    data class UploadUri(val uri: Uri) : ChatIntent()
    data class AttachmentPicked(val uri: Uri) : ChatIntent()
    object CloseRequested : ChatIntent()
    object ComposerTapped : ChatIntent()
    data class RatingChanged(val rating: RateChat.Rating) : ChatIntent()
    data class MediaClicked(val media: ChatMediaUi) : ChatIntent()
    object RetryClicked : ChatIntent()
    object NewChat : ChatIntent()
    data class Initialize(val isChatEnded: Boolean) : ChatIntent()
}
