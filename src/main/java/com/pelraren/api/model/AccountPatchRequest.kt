/*
 * The JSON body of patchAccount; Moshi writes the one field under the key "email".
 */
package com.pelraren.api.model

import com.squareup.moshi.Json

data class AccountPatchRequest(
    @Json(name = "email")
    val email: String,
)
