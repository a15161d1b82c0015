package com.melvinia.beacon.internal.domain.model

/** A chat token (JWT) as the help API returns it. */
data class TokenApi(val token: String)
