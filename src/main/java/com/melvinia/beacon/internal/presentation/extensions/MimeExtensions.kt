/*
 * Case-insensitive checks of a mime type string.
 */
package com.melvinia.beacon.internal.presentation.extensions

/** True for a mime type such as image/png. */
fun String.isImage(): Boolean = startsWith("image/", ignoreCase = true)

/**
 * Only an exact match counts, so a type carrying parameters returns false.
 */
fun String.isGif(): Boolean = equals("image/gif", ignoreCase = true)
