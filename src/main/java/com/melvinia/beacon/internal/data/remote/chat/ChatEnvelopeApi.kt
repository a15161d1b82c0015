package com.melvinia.beacon.internal.data.remote.chat

/**
 * A chat as the API returns it. pusher holds the realtime channel names: [0] private, [1]
 * presence. A non-empty resolutionStatus marks an ended chat.
 */
data class ChatEnvelopeApi(
    val id: String,
    val createdAt: String,
    val updatedAt: String? = null,
    val resolutionStatus: String? = null,
    val currentRating: Int? = null,
    val customer: UserApi,
    val agent: UserApi? = null,
    val pusher: List<String> = emptyList()
)
