package ext

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.ColorScheme
import app.view.ext.collapse
import app.view.ext.expand
import app.view.ext.hideKeyboard as hideKeyboardView
import app.view.ext.makeInvisible as makeInvisibleView
import app.view.ext.showSnackbar as showSnackbarView
import com.google.android.material.appbar.AppBarLayout
import views.hide as hideView
import views.show as showView

// The view helpers under the names the SDK's screens call them with (package ext).

fun View.show() = showView()

fun View.hide() = hideView()

fun View.makeInvisible() = makeInvisibleView()

fun View.hideKeyboard() = hideKeyboardView()

/** Shows the list's last item (a chat's newest message). */
fun RecyclerView.scrollToBottom() {
    val count = adapter?.itemCount ?: 0
    if (count > 0) scrollToPosition(count - 1)
}

fun AppBarLayout.collapseAppBar() = collapse()

fun AppBarLayout.expandAppBar() = expand()

/** Titles on the Beacon-coloured toolbar take its text colour; secondary ones a lighter shade. */
internal fun TextView.tintIcons(colors: ColorScheme) = setTextColor(colors.textColor)

internal fun TextView.tintSecondaryIcons(colors: ColorScheme) = setTextColor(colors.textColor and 0x00FFFFFF or 0xB3000000.toInt())

fun Activity.showSnackbar(view: View, message: String) = view.showSnackbarView(message)

fun goBack(activity: Activity) = activity.onBackPressed()

/** Opens a file or link with what the device has for it; nothing when nothing can. */
fun Context.launchUri(uri: Uri) {
    try {
        // A file (a picked or downloaded attachment) goes out through the SDK's file provider: Android 7+ refuses file:// uris.
        val shared = if (uri.scheme != "file") uri else androidx.core.content.FileProvider.getUriForFile(this,
            packageName + com.melvinia.beacon.internal.presentation.common.BeaconFileProvider.authoritySuffix(), java.io.File(uri.path!!))
        startActivity(Intent(Intent.ACTION_VIEW, shared).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION))
    } catch (e: ActivityNotFoundException) {
        timber.log.Timber.w(e)
    }
}
