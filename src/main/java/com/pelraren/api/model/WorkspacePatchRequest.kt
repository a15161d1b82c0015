/*
 * Body for a partial workspace update; every field defaults to null, so callers set only what
 * changes.
 */
package com.pelraren.api.model

import com.squareup.moshi.Json

data class WorkspacePatchRequest(
    @Json(name = "title")
    val title: String? = null,
    @Json(name = "custom_color")
    val customColor: String? = null,
    @Json(name = "include_fun")
    val includeFun: Boolean? = null
)
