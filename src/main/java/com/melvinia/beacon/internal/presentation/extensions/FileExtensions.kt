/*
 * Works on file names for picked documents and image URLs. It pulls out the lower-cased extension,
 * completes an extensionless name from the mime type, and checks an extension against a blocked
 * list or an allowed list.
 */
package com.melvinia.beacon.internal.presentation.extensions

import documentfile.DocumentFileCompat

/**
 * These entries are compared with the lower-cased extension, so the case of the file name does not
 * matter.
 */
private val blockedExtensions = listOf("exe", "bat", "cmd", "com", "msi", "apk", "jar", "scr")

/**
 * The part after the last dot, lower case; empty when the name has none.
 */
internal fun DocumentFileCompat.extension(): String =
    name.substringAfterLast('.', "").lowercase()

/**
 * The name as picked, given an extension from the mime type when it has none.
 */
internal fun DocumentFileCompat.nameWithExtension(): String =
    if (extension().isNotEmpty()) name
    else android.webkit.MimeTypeMap.getSingleton().getExtensionFromMimeType(type)?.let { "$name.$it" } ?: name

/**
 * Files need an extension, and programs can't be attached.
 */
internal fun DocumentFileCompat.isValidExtension(): Boolean =
    extension().let { it.isNotEmpty() && it !in blockedExtensions }

/**
 * The extension is lower-cased, so the list must be lower case to match. A name without a dot
 * yields an empty string, which matches only when the list holds one.
 */
internal fun String.isExtensionValid(extensions: List<String>): Boolean =
    substringAfterLast('.', "").lowercase() in extensions

/**
 * The file name an image URL ends in ("cat.png" for ".../cat.png?size=2"); null when the last path
 * segment has no extension.
 */
internal fun String.imageUrlNameAndExtension(): String? =
    android.net.Uri.parse(this).lastPathSegment?.takeIf { it.substringAfterLast('.', "").isNotEmpty() }
