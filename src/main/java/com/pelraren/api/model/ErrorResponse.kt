/*
 * Holds the ServiceError list that the extension helpers read only first entries from.
 */
package com.pelraren.api.model

data class ErrorResponse(
    val errors: List<ServiceError>,
)
