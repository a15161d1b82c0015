package com.pelraren.api.model

/**
 * Wrapper holding the created or moved someday list.
 */
data class CreateListResponse(
    val list: SomedayList,
)
