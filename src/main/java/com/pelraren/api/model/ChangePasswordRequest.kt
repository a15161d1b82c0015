package com.pelraren.api.model

import com.squareup.moshi.Json

/**
 * The current password proves the change; a wrong one is answered with HTTP 403.
 */
data class ChangePasswordRequest(
    @Json(name = "old_password")
    val oldPassword: String,
    @Json(name = "new_password")
    val newPassword: String,
)
