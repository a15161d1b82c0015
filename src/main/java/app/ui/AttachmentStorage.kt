/*
 * saveAttachment copies a picked file into attachmentsDir under a cleaned name, and
 * isInvalidLocation rejects file uris inside the app's data folder. The temp folder only has its
 * path built here and is wiped by clearTempFiles.
 */
package app.ui

import android.content.Context
import android.net.Uri
import documentfile.DocumentFileCompat
import java.io.File

/**
 * The SDK's own folder for attachments: picked files are copied there before upload, and
 * downloads are written to its temp folder.
 */
internal class AttachmentStorage(private val context: Context) {
    /**
     * This is recomputed on every read, calling mkdirs each time, so the folder exists even after
     * it has been deleted.
     */
    private val attachmentsDir: File
        get() = File(context.filesDir, "hs_beacon_attachments").apply { mkdirs() }

    fun attachmentFor(uri: Uri): DocumentFileCompat = DocumentFileCompat.fromUri(context, uri)

    /**
     * Copies the file and returns the copy's uri.
     */
    fun saveAttachment(uri: Uri): Uri {
        val source = attachmentFor(uri)
        // File(...).name drops any folder part, so "../../a.png" is saved as "a.png" inside
        // attachmentsDir, while "." or ".." fall back to "attachment".
        val name = File(source.name).name.takeUnless { it == "." || it == ".." }.orEmpty()
        val target = File(attachmentsDir, name.ifEmpty { "attachment" })
        context.contentResolver.openInputStream(uri).use { input ->
            requireNotNull(input) { "Cannot read $uri" }
            target.outputStream().use { input.copyTo(it) }
        }
        return Uri.fromFile(target)
    }

    fun fileFor(path: String) = File(path).apply { mkdirs() }

    fun tempDirectoryPath(): String = File(context.cacheDir, "hs_beacon_temp").path

    fun clearTempFiles() {
        File(tempDirectoryPath()).deleteRecursively()
    }

    /**
     * Files inside the app's private data folder (other than the SDK's own) can't be attached.
     */
    fun isInvalidLocation(uri: Uri): Boolean {
        if (uri.scheme != "file") return false
        // canonicalPath resolves .. and symlinks first, so a path that climbs out of or into the
        // data folder is judged by where it actually lands.
        val path = File(uri.path.orEmpty()).canonicalPath
        val dataDir = context.applicationInfo.dataDir?.let { File(it).canonicalPath } ?: return false
        return path.startsWith(dataDir) && !path.startsWith(attachmentsDir.canonicalPath)
    }
}
