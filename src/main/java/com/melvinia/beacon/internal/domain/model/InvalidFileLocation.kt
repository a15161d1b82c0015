/*
 * Declares an exception type that hands its message and DocumentFileCompat on to
 * AttachmentUploadException.
 */
package com.melvinia.beacon.internal.domain.model

import documentfile.DocumentFileCompat

internal class InvalidFileLocation(message: String, documentFileCompat: DocumentFileCompat) :
    AttachmentUploadException(message, documentFileCompat)
