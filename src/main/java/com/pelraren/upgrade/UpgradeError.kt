/*
 * Detects server errors which report that this client's API version is no longer supported.
 */
package com.pelraren.upgrade

import com.pelraren.api.model.ErrorResponse
import com.pelraren.api.model.ServiceError

val ErrorResponse.isUpgradeMessage get() = errors.any { it.isUpgradeMessage() }

fun ServiceError.isUpgradeMessage() = code == "unsupported-api-version"
