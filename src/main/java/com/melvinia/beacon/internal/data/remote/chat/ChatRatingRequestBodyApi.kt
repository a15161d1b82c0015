package com.melvinia.beacon.internal.data.remote.chat

import com.squareup.moshi.Json

/**
 * Moshi-serialized rating request carrying an optional comment and a numeric code.
 */
internal data class ChatRatingRequestBodyApi(@Json(name = "comments") val comments: String?,
    @Json(name = "code") val code: Int)
