/*
 * Declares the remote chat operations: starting, fetching, messaging, rating and ending a chat,
 * listing agents and events, and authorizing realtime channels. Failures surface as
 * ChatApiThrowable, and most calls are suspend functions.
 */
package com.melvinia.beacon.internal.data.remote.chat

import com.melvinia.beacon.internal.domain.model.BeaconAgent
import com.melvinia.beacon.internal.domain.model.TimelineEvent

import java.io.FileNotFoundException
import java.io.IOException

interface ChatApiClient {
  /**
   * addAttachment may also throw FileNotFoundException, so callers must handle it beside
   * ChatApiThrowable.
   */
  @Throws(ChatApiThrowable::class, FileNotFoundException::class)
  suspend fun addAttachment(chatId: String, attachmentApi: ChatAttachmentApi): ChatEventApi
  /**
   * attachments defaults to an empty list, so a plain text message needs none.
   */
  @Throws(ChatApiThrowable::class)
  suspend fun addMessage(chatId: String,
      messageId: String,
      message: String,
      attachments: List<ChatAttachmentApi> = emptyList()): ChatEnvelopeApi
  @Throws(ChatApiThrowable::class)
  suspend fun endChat(): ChatEnvelopeApi
  @Throws(ChatApiThrowable::class)
  suspend fun getAllChatEvents(): List<ChatEventApi>
  @Throws(ChatApiThrowable::class)
  suspend fun getAvailableAgents(): List<BeaconAgent>
  @Throws(ChatApiThrowable::class)
  suspend fun getChat(chatId: String): ChatEnvelopeApi
  @Throws(ChatApiThrowable::class)
  suspend fun getChatEvent(eventId: String): ChatEventApi
  @Throws(ChatApiThrowable::class)
  suspend fun getMessageEventCount(): Long
  /**
   * Unlike the others, this is not a suspend function, and it declares IOException besides
   * ChatApiThrowable.
   */
  @Throws(ChatApiThrowable::class, IOException::class)
  fun pusherAuth(socketId: String, channelName: String): Map<String, RealtimeChannelApi>
  @Throws(ChatApiThrowable::class)
  suspend fun rateChat(rating: Int, comments: String?)
  @Throws(ChatApiThrowable::class)
  suspend fun sendBeaconClosedEvent(): UserApi
  @Throws(ChatApiThrowable::class)
  suspend fun startChat(chatId: String,
      firstMessage: String,
      events: List<TimelineEvent>,
      deviceId: String,
      sessionAttributes: Map<String, String?>): ChatEnvelopeApi
}
