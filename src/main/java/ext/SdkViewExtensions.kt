/*
 * View helpers: scroll a list to its end, recolour toolbar text, go back, and open a uri, with a
 * logged fallback when no app handles it.
 */
package ext

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.ColorScheme
import app.view.ext.openFile

// View helpers of the SDK's screens that app.view.ext does not have.

/** Shows the list's last item (a chat's newest message). */
fun RecyclerView.scrollToBottom() {
    // With no adapter the count is 0 and scrolling is skipped, since position -1 does not exist.
    val count = adapter?.itemCount ?: 0
    if (count > 0) scrollToPosition(count - 1)
}

/** Titles on the Beacon-coloured toolbar take its text colour; secondary ones a lighter shade. */
internal fun TextView.tintIcons(colors: ColorScheme) = setTextColor(colors.textColor)

/**
 * Keeps the text colour's RGB and sets its alpha to 0xB3, about 70% opacity; e.g. 0xFF112233
 * becomes 0xB3112233.
 */
internal fun TextView.tintSecondaryIcons(colors: ColorScheme) = setTextColor(colors.textColor and 0x00FFFFFF or 0xB3000000.toInt())

fun goBack(activity: Activity) = activity.onBackPressed()

/** Opens a file or link with what the device has for it; nothing when nothing can. */
fun Context.launchUri(uri: Uri) {
    // A file (a picked or downloaded attachment) opens through the SDK's file provider, as the chat screen's do:
    // Android 7+ refuses file:// uris.
    if (uri.scheme == "file" && this is Activity) return openFile(uri)
    // The read-grant flag lets the receiving app read a content uri passed to it.
    try {
        startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION))
    } catch (e: ActivityNotFoundException) {
        // When no app can open the uri, it is only logged.
        timber.log.Timber.w(e)
    }
}
