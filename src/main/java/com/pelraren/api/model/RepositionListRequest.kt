/*
 * Moshi-mapped request body holding a target position and a list set id that may be null.
 */
package com.pelraren.api.model

import com.squareup.moshi.Json

data class RepositionListRequest(
    @Json(name = "position") val position: Int,
    @Json(name = "list_set_id") val listSetId: Long?,
)
