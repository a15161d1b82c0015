/*
 * Downloads a chat attachment to a local temporary file and records its progress in the attachment
 * database. download returns early when a local uri already exists. Otherwise downloadToFile marks
 * the attachment Downloading and saves the body through saveBody. It then either stores the file
 * uri with status Finished, or marks the attachment Failed and throws. Every status change also
 * updates the owning event's last-modified time, and download turns any thrown error into Failure.
 */
package app.attachment

import android.net.Uri
import chat.ui.ChatMediaUi
import com.melvinia.beacon.internal.data.local.db.AttachmentDao
import com.melvinia.beacon.internal.data.remote.chat.ChatAttachmentStatus
import app.api.BeaconApi
import app.chat.data.ChatEventRepository
import app.ui.AttachmentUploader
import java.io.FileNotFoundException

internal class DownloadChatAttachmentUseCase(
    private val apiClient: BeaconApi,
    private val attachmentDao: AttachmentDao,
    private val chatEventRepository: ChatEventRepository,
    private val attachmentHelper: AttachmentUploader
) {

    // An attachment that already has a local copy is returned without downloading it again
    suspend fun download(attachment: ChatMediaUi): DownloadResult =
        attachment.getLocalUri()?.run(DownloadResult::AttachmentDownloadSuccess) ?: attachment.runCatching {
            // runCatching catches the FileNotFoundException thrown below as well as API or
            // database errors, so callers only ever see Failure.
            downloadToFile(getAttachmentId(), getName(), getUrl(), getEventId())
        }.fold(
            onSuccess = DownloadResult::AttachmentDownloadSuccess,
            onFailure = { DownloadResult.Failure }
        )

    private suspend fun saveBody(url: String, fileName: String) = apiClient.uploadAgents(url).run {
        attachmentHelper.writeToTempFile(fileName, this)
    }

    private suspend fun downloadToFile(attachmentId: String, name: String, url: String, eventId: String): Uri {
        updateStatus(attachmentId, ChatAttachmentStatus.Downloading, eventId)

        // A null from writeToTempFile means no file was written and is treated as a failed
        // download.
        return saveBody(url, name)?.run {
            Uri.fromFile(this).also { uri ->
                markFinished(attachmentId, uri, eventId)
            }
        } ?: run {
            updateStatus(attachmentId, ChatAttachmentStatus.Failed, eventId)
            throw FileNotFoundException()
        }
    }

    private suspend fun updateStatus(
        attachmentId: String,
        status: ChatAttachmentStatus,
        eventId: String
    ) {
        attachmentDao.updateStatus(
            attachmentId = attachmentId,
            status = status,
        )
        // Paired with each status write so the owning event's last-modified time follows every
        // status change.
        chatEventRepository.updateLastModified(eventId)
    }

    private suspend fun markFinished(attachmentId: String, localUri: Uri, eventId: String) {
        attachmentDao.updateLocalUri(
            attachmentId = attachmentId,
            localUri = localUri,
            status = ChatAttachmentStatus.Finished
        )
        chatEventRepository.updateLastModified(eventId)
    }

    sealed class DownloadResult {
        data class AttachmentDownloadSuccess(val localUri: Uri) : DownloadResult()
        object Failure: DownloadResult()
    }
}
