/*
 * Fakes the chat API without reaching a server. Most calls wait 1.5 seconds and return envelopes
 * built in code with the current time. Single events and the startChat envelope are parsed from
 * JSON files under the assets json folder, and several calls return fixed values.
 */
package com.melvinia.beacon.internal.data.remote.chat

import com.melvinia.common.json.JsonParser

import android.content.res.AssetManager

import com.melvinia.beacon.internal.data.extensions.nowUTCFormattedToApi
import com.melvinia.beacon.internal.domain.model.BeaconAgent
import com.melvinia.beacon.internal.domain.model.TimelineEvent
import com.squareup.moshi.Types

import java.io.IOException
import java.io.InputStream

import kotlinx.coroutines.delay

import okio.BufferedSource
import okio.buffer
import okio.source

import timber.log.Timber

class MockChatApiClient(
  private val assetManager: AssetManager,
  private val parser: JsonParser
) : ChatApiClient {

  /**
   * Each call stamps createdAt and updatedAt with the current time and attaches the fixed mock
   * customer and two realtime channel names.
   */
  private fun mockChatEnvelope(id: String) =
    ChatEnvelopeApi(
      id = id,
      createdAt = nowUTCFormattedToApi(),
      updatedAt = nowUTCFormattedToApi(),
      resolutionStatus = "",
      currentRating = null,
      customer = mockCustomer(),
      pusher = listOf(
        "pusher-private-55494",
        "pusher-presence-55494"
      )
    )

  private fun mockCustomer() =
    UserApi(
      213,
      AuthorType.customer,
      "Boom broom",
      "PH",
      ""
    )

  private fun <T> readFileAs(file: String, type: Class<T>): T? {
    var source: BufferedSource? = null
    return try {

      // Read file,
      val inputStream: InputStream = assetManager.open("json/$file.json")
      source = inputStream.source().buffer()
      parser.adapter(type).fromJson(source)
    } catch (e: IOException) {
      // unreadable file: no result
      null
    } finally {
      try {
        source?.close()
      } catch (e: IOException) {
        e.printStackTrace()
      }
    }
  }

  private fun sampleAgentAuthor() = UserApi(
    id = 2,
    type = AuthorType.agent,
    displayName = "foo",
    initials = "SA",
    photo = "https://cdn.example/users/agent.jpg"
  )

  private suspend fun waitABit() = delay(1500)

  override suspend fun addAttachment(chatId: String, attachmentApi: ChatAttachmentApi): ChatEventApi {
    TODO("AddAttachment not mocked!")
  }

  override suspend fun addMessage(
    chatId: String,
    messageId: String,
    message: String,
    attachments: List<ChatAttachmentApi>
  ): ChatEnvelopeApi {
    Timber.d("Uploading message: \"$message\"")
    waitABit()
    return mockChatEnvelope(chatId)
  }

  override suspend fun endChat(): ChatEnvelopeApi {
    Timber.d("Ending chat on server")
    waitABit()
    // endChat returns an envelope whose resolutionStatus is the current time, unlike the empty
    // status in the other envelopes.
    return mockChatEnvelope("FOOBAR").copy(resolutionStatus = nowUTCFormattedToApi())
  }

  override suspend fun getAllChatEvents(): List<ChatEventApi> {
    return emptyList()
  }

  /**
   * Maps the one sample agent to a BeaconAgent; initials fall back to MK when the author has none.
   */
  override suspend fun getAvailableAgents() = listOf(sampleAgentAuthor()).map {
    BeaconAgent(
      name = it.displayName,
      initials = it.initials ?: "MK",
      image = it.photo
    )
  }

  override suspend fun getChat(chatId: String): ChatEnvelopeApi {
    waitABit()
    return mockChatEnvelope(chatId)
  }

  /**
   * The !! throws NullPointerException when the asset is missing or unreadable; the parsed event
   * is given the requested id.
   */
  override suspend fun getChatEvent(eventId: String) =
    readFileAs("event", ChatEventApi::class.java)!!
      .copy(id = eventId)

  override suspend fun getMessageEventCount() = 10L

  /**
   * Returns an empty map whatever the socket and channel.
   */
  override fun pusherAuth(socketId: String, channelName: String): Map<String, RealtimeChannelApi> {
    Types.newParameterizedType(Map::class.java, String::class.java, RealtimeChannelApi::class.java)
    return mapOf()
  }

  override suspend fun rateChat(rating: Int, comments: String?) {

  }

  override suspend fun sendBeaconClosedEvent() = UserApi(
    id = 1,
    type = AuthorType.customer,
    displayName = null,
    initials = null,
    photo = null
  )

  override suspend fun startChat(
    chatId: String,
    firstMessage: String,
    events: List<TimelineEvent>,
    deviceId: String,
    sessionAttributes: Map<String, String?>
  ): ChatEnvelopeApi {
    Timber.d("Uploading chat with subject: \"$firstMessage\"")
    waitABit()
    // The envelope comes from the asset unchanged, so chatId and the other arguments do not affect
    // the result.
    return readFileAs("chat_envelope", ChatEnvelopeApi::class.java)!!
  }
}
