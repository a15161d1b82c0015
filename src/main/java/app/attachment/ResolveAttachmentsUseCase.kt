/*
 * Turns uri strings into Attachment values backed by a DocumentFileCompat, dropping any uri whose
 * scheme is neither content nor file.
 */
package app.attachment

import android.content.Context
import android.net.Uri
import com.melvinia.beacon.internal.presentation.extensions.isContentScheme
import com.melvinia.beacon.internal.presentation.extensions.isFileScheme
import app.conversation.ui.Attachment
import documentfile.DocumentFileCompat

class ResolveAttachmentsUseCase(private val context: Context) {

    // Keeps only content:// and file:// uris and pairs each with its local source
    fun toAttachments(uriStrings: List<String>): List<Attachment> =
        uriStrings.map(Uri::parse)
            .filter { it.isContentScheme() || it.isFileScheme() }
            .map { uri ->
                val stringUri = uri.toString()
                // For content and file schemes resolveSource delegates to fromUri; a null result
                // from either makes the !! throw and aborts the whole list.
                val localAttachment = resolveSource(uri)!!
                Attachment(stringUri, localAttachment)
            }

    private fun resolveSource(uri: Uri): DocumentFileCompat? = when(uri.scheme) {
        "content", "file" -> DocumentFileCompat.fromUri(context, uri)
        else -> null
    }
}
