/*
 * Turns preview HTML into plain text and binds it to a TextView, hiding the view when nothing
 * remains.
 */
package com.melvinia.beacon.internal.presentation.extensions

import android.widget.TextView
import app.view.ext.setVisible

/** An article preview as plain text: no tags, entities decoded, whitespace collapsed. */
internal fun String.cleanUpPreview(): String =
    replace(Regex("<[^>]*>"), " ")
        .replace("&nbsp;", " ").replace("&amp;", "&").replace("&lt;", "<").replace("&gt;", ">")
        .replace(Regex("\\s+"), " ")
        .trim()

/** Shows the cleaned preview in the view, or hides the view when there is none. */
internal fun String.bindPreviewText(view: TextView) {
    // Tags become spaces before whitespace collapses, so "<p>Hi</p><p>there</p>" gives "Hi there".
    val text = cleanUpPreview()
    view.text = text
    // An empty or markup-only preview hides the view.
    view.setVisible(text.isNotEmpty())
}
