/*
 * An EditText that announces image and application mime types to the keyboard. It wraps its input
 * connection so that content the keyboard commits is passed to onContentReceived. The content is
 * refused, by returning false, when no receiver is set or when a flagged read permission cannot be
 * granted.
 */
package com.melvinia.beacon.internal.presentation.common.widget.chat

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.view.inputmethod.EditorInfoCompat
import androidx.core.view.inputmethod.InputConnectionCompat
import androidx.core.view.inputmethod.InputContentInfoCompat

/**
 * The chat's message field. Images and files that the keyboard offers (stickers, GIFs, clipboard
 * images) are handed to [onContentReceived] as attachments instead of being refused.
 */
internal class ChatMessageEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatEditText(context, attrs) {

    /**
     * Set by the composer. While it is null, every piece of keyboard content is declined.
     */
    var onContentReceived: ((Uri) -> Unit)? = null

    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection? {
        // Without a base connection there is nothing to wrap, so the keyboard gets none.
        val connection = super.onCreateInputConnection(outAttrs) ?: return null
        EditorInfoCompat.setContentMimeTypes(outAttrs, arrayOf("image/*", "application/*"))
        return InputConnectionCompat.createWrapper(connection, outAttrs) { info: InputContentInfoCompat, flags, _ ->
            val receiver = onContentReceived ?: return@createWrapper false
            // The read grant is requested only when the keyboard flags it, and the uri is handed
            // over only after the request succeeds.
            if (flags and InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION != 0) {
                try {
                    info.requestPermission()
                } catch (e: SecurityException) {
                    return@createWrapper false
                }
            }
            receiver(info.contentUri)
            // Returning true tells the keyboard the content was accepted.
            true
        }
    }
}
