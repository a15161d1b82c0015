/*
 * Wraps the single SomedayList that Moshi reads under the "list" key.
 */
package com.pelraren.api.model

data class PatchListResponse(
    val list: SomedayList,
)
