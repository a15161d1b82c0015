/*
 * Describes the chat API's answers as Moshi parses them, along with its error body and the
 * realtime auth answer.
 */
package com.melvinia.beacon.internal.data.remote.chat

import com.melvinia.beacon.internal.domain.model.BeaconAgent
import com.squareup.moshi.Json

/**
 * Callers page through events while pagination.hasMore is true.
 */
data class ChatEventsResponseApi(val results: List<ChatEventApi>, val pagination: PaginationApi)

data class PaginationApi(val page: Int, val hasMore: Boolean)

/** Message counts keyed by chat id. */
data class ChatCountApi(val results: Map<String, Long>)

/** Agents available for chat. */
data class AgentsApi(val agents: List<BeaconAgent>)

/** Error body of the chat API; status 0 means no usable status. */
data class ErrorApi(val status: Int = 0, val message: String? = null) {
    /**
     * An error body without a status keeps the default 0 and so counts as not valid.
     */
    val isValid: Boolean
        get() = status != 0
}

/** One entry of the realtime auth answer, keyed by channel name. */
data class RealtimeChannelApi(val status: Int, val data: RealtimeChannelDataApi)

/** What the realtime client expects back from its channel authorizer. */
data class RealtimeChannelDataApi(
    val auth: String,
    @Json(name = "channel_data") val channelData: String? = null
)
