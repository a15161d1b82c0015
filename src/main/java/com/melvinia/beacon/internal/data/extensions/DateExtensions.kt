/*
 * Converts between the API's date strings and OffsetDateTime. Formatting always shifts to UTC
 * first, and parsing never throws but falls back to the current time.
 */
package com.melvinia.beacon.internal.data.extensions

import org.threeten.bp.Instant
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.ZoneOffset
import org.threeten.bp.format.DateTimeFormatter

/**
 * The 'Z' is a literal, which matches the value only because formatToApi converts to UTC before
 * formatting.
 */
private val apiFormat = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")

/** The API's date format: UTC, milliseconds, e.g. 2024-05-01T10:15:30.000Z. */
fun OffsetDateTime.formatToApi(): String =
    withOffsetSameInstant(ZoneOffset.UTC).format(apiFormat)

/** Parses an ISO date with offset; an empty or unreadable value (local events) means now. */
fun String.parseToOffsetDateTime(): OffsetDateTime =
    try {
        OffsetDateTime.parse(this)
    } catch (e: Exception) {
        OffsetDateTime.now(ZoneOffset.UTC)
    }

fun nowUTCFormattedToApi(): String = OffsetDateTime.ofInstant(Instant.now(), ZoneOffset.UTC).formatToApi()
