package app.upload

import documentfile.DocumentFileCompat

/**
 * A picked file after it was copied into the SDK's attachment folder (uri of the copy).
 */
data class UploadedAttachment(val uri: String, val attachment: DocumentFileCompat)
