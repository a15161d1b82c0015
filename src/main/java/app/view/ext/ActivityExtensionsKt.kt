/*
 * Activity helpers for returning results, reading intent extras, checking orientation and opening
 * files through system pickers and viewers. The result helpers set the result before finish so the
 * caller receives it. openFile turns a file path into a content URI under the app's file-provider
 * authority and grants the chosen viewer read access.
 */
package app.view.ext

import android.app.Activity
import android.content.res.Configuration
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import com.melvinia.beacon.internal.presentation.common.BeaconFileProvider
import java.io.File

fun Activity.finishWithResult(resultCode: Int, payload: Bundle) {
    val result = Intent().putExtras(payload)
    this.setResult(resultCode, result)
    this.finish()
}

fun Activity.finishWithResultCode(resultCode: Int) {
    this.setResult(resultCode)
    this.finish()
}

fun Activity.getStringExtraOrEmpty(key: String): String {
    return intent.getStringExtra(key) ?: ""
}

fun Activity.isLandscape(): Boolean {
    val configuration = this.resources.configuration
    return configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
}

/**
 * Open a file, using an application that can handle it.
 */
fun Activity.openFile(uri: Uri) {
    val file = File(uri.path)
    val contentUri = FileProvider.getUriForFile(
        this,
        applicationContext.packageName + BeaconFileProvider.Companion.authoritySuffix(),
        file
    )
    val extension = MimeTypeMap.getFileExtensionFromUrl(contentUri.toString())
    val mimeType = MimeTypeMap
        .getSingleton()
        .getMimeTypeFromExtension(extension)

    val matchingApps = Intent(Intent.ACTION_VIEW).apply {
        flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        setDataAndType(contentUri, if (mimeType.isNullOrEmpty()) "*/*" else mimeType)
    }
    startActivity(Intent.createChooser(matchingApps, "Select an application to open the file"))
}

/**
 * Open a system file picker, allowing the user to select any file on the device.
 */
fun Activity.openDocumentPicker() {
    val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
        putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)
        addCategory(Intent.CATEGORY_OPENABLE)
        type = "*/*"
    }

    // The picked document comes back to onActivityResult under request code 1009.
    startActivityForResult(intent, 1009)
}
