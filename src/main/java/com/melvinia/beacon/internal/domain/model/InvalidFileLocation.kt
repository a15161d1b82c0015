package com.melvinia.beacon.internal.domain.model

import files.Attachment

/**
 * Raised with the attachment that failed, so handlers can report which file it was.
 */
internal class InvalidFileLocation(message: String, documentFileCompat: Attachment) :
    AttachmentUploadException(message, documentFileCompat)
