/*
 * Gives chat view holders one way to set a row's top margin from whether the previous message has
 * the same author, with an optional callback for each case so subclasses can pick their bubble
 * styles.
 */
package app.chat.view

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.view.ext.pxToDp
import app.view.ext.setMarginsDp

/**
 * Base ViewHolder for chat item view holders
 */
abstract class BaseChatViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    fun setupViewDependingOnPreviousMessage(
        container: ViewGroup,
        previousMessageFromSameAuthor: Boolean,
        onMessageNotFromStartOfAuthor: (() -> Unit)? = null,
        onMessageFromStartOfAuthor: (() -> Unit)? = null
    ) {

        // A row that continues one author's run gets the narrow spacing, and the first row of a
        // new author gets the wide spacing.
        if (previousMessageFromSameAuthor) {
            container.setMarginsDp(top = spacingNarrow)
            onMessageNotFromStartOfAuthor?.invoke()
        } else {
            container.setMarginsDp(top = spacingWide)
            onMessageFromStartOfAuthor?.invoke()
        }
    }

    companion object {
        private val spacingWide = 16.pxToDp()
        private val spacingNarrow = 6.pxToDp()
    }
}
