/*
 * Moshi request body holding the new name for an existing list.
 */
package com.pelraren.api.model

import com.squareup.moshi.Json

data class PatchListRequest(
    @Json(name = "name")
    val name: String,
)
