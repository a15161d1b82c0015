package com.pelraren.api.model

import com.squareup.moshi.Json

/**
 * The account's paid subscription, when it has one.
 */
data class AccountSubscription(
    @Json(name = "is_expired")
    val isExpired: Boolean,
)
