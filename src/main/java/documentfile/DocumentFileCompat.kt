/*
 * Built through fromUri, which picks a DocumentFile by uri scheme and falls back to defaults for
 * any field it can't read.
 */
package documentfile

import android.content.Context
import android.net.Uri
import androidx.documentfile.provider.DocumentFile

/**
 * What the SDK needs to know of a file the user picked: read once from its DocumentFile.
 */
data class DocumentFileCompat(
    val uri: Uri,
    val name: String,
    val type: String,
    val size: Long,
    private val readable: Boolean
) {
    fun isReadable() = readable

    companion object {
        fun fromUri(context: Context, uri: Uri): DocumentFileCompat {
            val file = if (uri.scheme == "file") {
                DocumentFile.fromFile(java.io.File(uri.path.orEmpty()))
            } else {
                DocumentFile.fromSingleUri(context, uri)
            }
            return DocumentFileCompat(
                uri = uri,
                name = file?.name ?: uri.lastPathSegment.orEmpty(),
                type = file?.type ?: "application/octet-stream",
                size = file?.length() ?: 0L,
                readable = file?.canRead() == true
            )
        }
    }
}
