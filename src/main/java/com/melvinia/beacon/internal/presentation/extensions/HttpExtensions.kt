/*
 * Shortcuts that test a Retrofit HttpException's status code for 404 or 409.
 */
package com.melvinia.beacon.internal.presentation.extensions

import retrofit2.HttpException

internal fun HttpException.is404(): Boolean = code() == 404

internal fun HttpException.is409(): Boolean = code() == 409
