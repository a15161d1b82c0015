/*
 * Handles attachments for conversations. Files are looked up through AttachmentStorage, checked
 * for size, extension and location, and copied into storage, and uploads go through a lazily
 * created BeaconApi. Downloaded bodies are streamed into temp files. Validation and save failures
 * surface as domain exceptions with user-facing text from StringResolver, while upload failures
 * become ConversationAttachmentException. The API client is created only when an upload first
 * reads it.
 */
package app.ui

import android.net.Uri
import app.api.BeaconApi
import app.conversation.ui.Attachment
import conversation.ConversationAttachmentException
import app.upload.UploadedAttachment
import documentfile.DocumentFileCompat
import com.melvinia.beacon.internal.domain.model.FileTooLarge
import com.melvinia.beacon.internal.domain.model.InvalidExtension
import com.melvinia.beacon.internal.domain.model.InvalidFileLocation
import com.melvinia.beacon.internal.domain.model.NetworkException
import com.melvinia.beacon.internal.presentation.extensions.extension
import com.melvinia.beacon.internal.presentation.extensions.isValidExtension
import com.melvinia.beacon.internal.presentation.extensions.nameWithExtension
import java.io.File
import java.io.FileNotFoundException
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import okio.buffer
import okio.sink

/** The callers' other name for the one attachment helper. */
internal typealias AttachmentHelper = AttachmentUploader

/**
 * Checks and copies the files the user picks, uploads them for a message or reply (their ids), and
 * writes downloaded attachments to temp files.
 */
internal class AttachmentUploader(
    private val fileSystem: AttachmentStorage,
    private val stringResolver: StringResolver,
    private val apiClient: Lazy<BeaconApi>
) {
    companion object {
        /**
         * The limit is ten million bytes, compared against the file's reported size. A file of
         * exactly this size passes.
         */
        private const val MAX_FILE_SIZE_IN_BYTES = 10 * 1000000
    }

    suspend fun purgeTempFiles() {
        fileSystem.clearTempFiles()
    }

    /**
     * The body reads the file from disk when the request is written. toMediaType throws if the
     * mime type cannot be parsed.
     */
    private fun createFileBody(absoluteFilePath: String, mimeType: String): RequestBody {
        val mimeTypeMediaType = mimeType.toMediaType()
        val file = File(absoluteFilePath)
        return RequestBody.create(mimeTypeMediaType, file)
    }

    fun toFormPart(
        fileUri: Uri,
        fileName: String?,
        formDataName: String = "attachments[]",
    ): MultipartBody.Part {
        // The file is opened from the Uri's path, so this works only when that path points at a
        // readable file. Otherwise it throws FileNotFoundException naming the attachment. An
        // explicit fileName takes precedence over the stored name.
        val attachment = fileSystem.attachmentFor(fileUri)
        val attachmentName = fileName ?: attachment.nameWithExtension()
        if (fileUri.path != null && attachment.isReadable()) {
            val mimeType = attachment.type
            val fileBody = createFileBody(fileUri.path!!, mimeType)
            return MultipartBody.Part.createFormData(
                formDataName,
                attachmentName,
                fileBody
            )
        }
        throw FileNotFoundException("Could not read attachment $attachmentName")
    }

    private fun validateAttachment(attachment: DocumentFileCompat) {
        try {
            // Checks run in order and stop at the first failure, so an oversized file with a bad
            // extension reports only the size error.
            when {
                attachment.size > MAX_FILE_SIZE_IN_BYTES -> throw FileTooLarge(
                    stringResolver.attachmentSizeErrorText(),
                    attachment
                )

                !attachment.isValidExtension() -> throw InvalidExtension(
                    stringResolver.invalidExtensionError(attachment.extension()),
                    attachment
                )

                fileSystem.isInvalidLocation(attachment.uri) -> throw InvalidFileLocation(
                    stringResolver.attachmentErrorText(),
                    attachment
                )
            }
        } catch (e: FileTooLarge) {
            throw e
        } catch (e: InvalidExtension) {
            throw e
        } catch (e: InvalidFileLocation) {
            throw e
        } catch (e: Exception) {
            throw NetworkException(stringResolver.networkErrorText(e))
        }
    }

    suspend fun uploadAttachment(uri: Uri): UploadedAttachment {
        val attachment = fileSystem.attachmentFor(uri)
        // Validation runs before saving, so a file that fails it is never copied.
        validateAttachment(attachment)

        try {
            // Only a RuntimeException from the save is wrapped. The result holds the saved
            // location as a string together with the original attachment.
            val moved = fileSystem.saveAttachment(uri)
            return UploadedAttachment(moved.toString(), attachment)
        } catch (e: RuntimeException) {
            val wrapped = NetworkException(stringResolver.networkErrorText(e))
            throw wrapped
        }
    }

    /**
     * Uploads the files one at a time in list order and returns their ids; the first failure stops
     * the rest and is thrown as [ConversationAttachmentException] carrying the failing attachment.
     */
    suspend fun uploadAttachments(attachments: List<Uri>): List<String> = attachments.map { uri ->
        val attachment = Attachment(uri.toString(), fileSystem.attachmentFor(uri))
        try {
            apiClient.value.uploadAttachment(attachment)
        } catch (throwable: Throwable) {
            // The original error is dropped, and only the attachment travels with the new
            // exception.
            throw ConversationAttachmentException(attachment)
        }
    }

    fun writeToTempFile(filename: String, body: ResponseBody): File {
        val tempDirectory = fileSystem.fileFor(fileSystem.tempDirectoryPath())
        // A name without a dot gets an empty extension. When a name has several dots, only the
        // first two pieces are used: report.final.pdf yields prefix report and suffix .final.
        // createTempFile needs a prefix of at least three characters, hence the padding, which
        // turns a into a__.
        val tempFileNameParts = if (filename.contains(".")) filename.split(".") else listOf(
            filename,
            ""
        )
        val tempFileNameWithExtension =
            File.createTempFile(tempFileNameParts[0].padEnd(3, '_'), ".${tempFileNameParts[1]}", tempDirectory)

        val source = body.source()
        var bytesRead: Long = 0
        val bufferSize: Long = 8 * 1024
        val sink = tempFileNameWithExtension.sink().buffer()
        val buffer = sink.buffer

        // read returns -1 at end of stream, which ends the loop. Each chunk of up to 8 KiB lands
        // directly in the sink's buffer, and emit pushes it to the file.
        while (bytesRead > -1) {
            bytesRead = source.read(buffer, bufferSize)
            sink.emit()
        }
        sink.flush()
        sink.close()
        source.close()
        return tempFileNameWithExtension
    }
}
