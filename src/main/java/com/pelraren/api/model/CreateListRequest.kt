/*
 * Moshi request body holding the name of a list to create.
 */
package com.pelraren.api.model

import com.squareup.moshi.Json

data class CreateListRequest(
    @Json(name = "name")
    val name: String,
)
