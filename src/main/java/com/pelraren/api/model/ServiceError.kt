package com.pelraren.api.model

/**
 * One entry of an error body; code "unsupported-api-version" asks the user to upgrade.
 */
data class ServiceError(
    val code: String?,
    val message: String?,
)
