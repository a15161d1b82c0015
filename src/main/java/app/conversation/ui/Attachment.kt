/*
 * Pairs a picked file's original URI string with its DocumentFileCompat, and classifies the file
 * as image or video by matching its name's extension against fixed lists kept in the companion
 * object. Each check reads the name from the document file at call time. toUri parses the stored
 * string again on every call rather than caching a Uri.
 */
package app.conversation.ui

import android.net.Uri
import com.melvinia.beacon.internal.presentation.extensions.isExtensionValid
import com.melvinia.beacon.internal.presentation.extensions.nameWithExtension
import documentfile.DocumentFileCompat

data class Attachment(
    val originalUri: String,
    val documentFileCompat: DocumentFileCompat
) {
    /**
     * A getter, not a stored value, so the name is derived from the document file again on every
     * read.
     */
    val nameWithExtension
        get() = documentFileCompat.nameWithExtension()

    fun toUri(): Uri = Uri.parse(originalUri)

    /**
     * Only the image list is consulted here, so a name ending in gif never counts as an image,
     * because gif sits in the video list instead.
     */
    fun isImage() = nameWithExtension.isExtensionValid(imageExtensions)

    fun isVideo() = nameWithExtension.isExtensionValid(videoExtensions)

    companion object {
        private val spreadsheetExtensions = listOf("xls", "xlsm", "xlsx")
        private val documentExtensions = listOf("pdf")
        private val imageExtensions = listOf("png", "jpeg", "jpg", "bmp")
        private val codeExtensions =
            listOf(
                "asp",
                "aspx",
                "axd",
                "asx",
                "asmx",
                "ashx",
                "c",
                "cpp",
                "css",
                "cfm",
                "yaws",
                "swf",
                "h",
                "html",
                "htm",
                "xhtml",
                "jhtml",
                "jsp",
                "jspx",
                "wss",
                "do",
                "action",
                "js",
                "pl",
                "php",
                "php4",
                "php4",
                "phtml",
                "py",
                "rb",
                "rhtml",
                "shtml",
                "xml",
                "rss",
                "svg",
                "cgi",
                "dll",
                "sh",
                "swift",
                "vb",
                "cs",
                "class",
                "kava"
            )
        private val audioExtensions =
            listOf("aif", "cda", "mid", "midi", "mp3", "mpa", "ogg", "wav", "wma", "wpl")
        private val archiveExtensions = listOf("zip", "tgz", "rar", "7z")
        private val wordExtensions = listOf("doc", "docx")
        private val textExtensions = listOf("txt")
        private val presentationExtensions = listOf("ppt", "pptx")
        // Of the checks in this class, only isVideo reads this list, so names ending in ogg or gif
        // are treated as video even though ogg is also listed among the audio extensions.
        private val videoExtensions = listOf("flv", "mov", "ogg", "ogv", "gif", "avi", "wmv", "mp4",
            "mpg", "mpeg", "3gp")
    }
}
