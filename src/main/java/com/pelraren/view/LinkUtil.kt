/*
 * Opens a URL, given directly or as a string resource, in whatever app handles ACTION_VIEW for it.
 */
package com.pelraren.view

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.annotation.StringRes

fun View.launchUrl(@StringRes urlResourceId: Int) {
    val url = resources.getString(urlResourceId)
    launchUrl(url)
}

fun View.launchUrl(url: String) {
    val intent = Intent(Intent.ACTION_VIEW).setData(Uri.parse(url))

    context.startActivity(intent)
}
