/*
 * Token data from a login reply; Moshi maps each field from snake_case JSON names such as
 * access_token.
 */
package com.pelraren.api.model

import com.squareup.moshi.Json

data class LoginResponse(
    @Json(name = "access_token")
    val accessToken: String,
    @Json(name = "expires_in")
    val expiresIn: Long,
    @Json(name = "refresh_token")
    val refreshToken: String,
    @Json(name = "token_type")
    val tokenType: String,
)
