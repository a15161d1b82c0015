/*
 * Wraps list sets that Moshi reads from the snake_case "list_sets" key.
 */
package com.pelraren.api.model

import com.squareup.moshi.Json

data class GetListSetsResponse(
    @Json(name = "list_sets")
    val listSets: List<ListSet>,
)
