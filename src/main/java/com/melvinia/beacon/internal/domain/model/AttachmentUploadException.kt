/*
 * Failures of attaching a file. Callers can catch the open base class, show its message, and read
 * the file from documentFileCompat when it is set.
 */
package com.melvinia.beacon.internal.domain.model

import documentfile.DocumentFileCompat

/**
 * A file that can't be attached, with the message to show and the file when one is known.
 */
internal open class AttachmentUploadException(
    message: String,
    val documentFileCompat: DocumentFileCompat?
) : Exception(message)

internal class FileTooLarge(message: String, documentFileCompat: DocumentFileCompat) :
    AttachmentUploadException(message, documentFileCompat)

internal class InvalidExtension(message: String, documentFileCompat: DocumentFileCompat) :
    AttachmentUploadException(message, documentFileCompat)

/**
 * The only case here with no file: documentFileCompat is null.
 */
internal class NetworkException(message: String) : AttachmentUploadException(message, null)
