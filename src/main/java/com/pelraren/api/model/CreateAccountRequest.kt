package com.pelraren.api.model

import com.squareup.moshi.Json

/**
 * Sign-up body; timeZone is a TimeZone id such as "Europe/Berlin".
 */
data class CreateAccountRequest(
    @Json(name = "email")
    val email: String,
    @Json(name = "password")
    val password: String,
    @Json(name = "time_zone")
    val timeZone: String,
    @Json(name = "app_version")
    val appVersion: Int,
)
