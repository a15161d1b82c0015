/*
 * Downloads an image into the public Downloads folder through the system DownloadManager. It calls
 * back when a download finishes, using a broadcast receiver registered for each request.
 */
package app.ui

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Environment
import com.melvinia.beacon.internal.presentation.extensions.imageUrlNameAndExtension

class FileDownloader(private val context: Context) {
    fun downloadImage(url: String, onDownloadComplete: () -> Unit) {
        // The receiver is registered before the download is enqueued, so the completion broadcast
        // cannot arrive first. It reacts to the first download that completes, without checking
        // which one it was.
        context.registerReceiver(
            DownloadCompleteReceiver(onDownloadComplete),
            IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE),
            Context.RECEIVER_NOT_EXPORTED
        )

        val downloadRequest = DownloadManager.Request(Uri.parse(url))
        // Falls back to image.png when no name can be taken from the URL.
        val fileName = url.imageUrlNameAndExtension() ?: "image.png"
        with(downloadRequest) {
            setTitle(fileName)
            allowScanningByMediaScanner()
            setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)
        }
        val downloadManager =
            context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        downloadManager.enqueue(downloadRequest)
    }

    class DownloadCompleteReceiver(
        private val onDownloadComplete: () -> Unit
    ) : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE == intent.action) {
                onDownloadComplete.invoke()
                // Unregistering after the first completion makes the callback fire at most once
                // per registration.
                context.unregisterReceiver(this)
            }
        }
    }
}
