/*
 * The chat's input bar, where show() is called for each chat state and rebinds the hint, input
 * type and every callback. The single text watcher from init calls whatever onTyping the latest
 * show() stored, so typing reports always reach the current callback. Attachments arrive either
 * from the document picker or from content the keyboard inserts. showLoading swaps the send button
 * for a progress indicator, and clearInput empties the text.
 */
package com.melvinia.beacon.internal.presentation.common.widget.chat

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.text.InputType
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.core.widget.doAfterTextChanged
import app.ui.binding.ChatComposerBottomBarBinding
import app.view.ext.openDocumentPicker
import com.melvinia.common.extensions.layoutInflater
import app.view.ext.setVisible

/**
 * The chat's input bar: the message (or, while the chat asks for it, the visitor's email), an
 * attachment button that opens the document picker, and send (a blank input sends nothing).
 */
internal class ChatComposerBottomBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val binding = ChatComposerBottomBarBinding.inflate(layoutInflater, this, true)

    /** What the visitor has typed. */
    val messageInput: String
        get() = binding.messageInput.text?.toString().orEmpty()

    /**
     * Starts as a no-op, so text changes before the first show() go nowhere.
     */
    private var onTyping: (Boolean) -> Unit = {}

    init {
        // Reports true while any text is present and false once the text is empty, including after
        // clearInput.
        binding.messageInput.doAfterTextChanged { text -> onTyping(!text.isNullOrEmpty()) }
    }

    fun show(
        hint: String,
        onTap: () -> Unit,
        emailRequired: Boolean,
        onTyping: (Boolean) -> Unit,
        onSend: () -> Unit,
        onAttach: (Uri) -> Unit
    ) {
        setVisible(true)
        binding.messageInput.hint = hint
        // Email mode is single-line without sentence capitals. Message mode allows several lines
        // and capitalises sentences.
        val inputType = if (emailRequired) {
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        } else {
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
        }
        // Every chat state is shown here; the keyboard restarts only when the kind of input changes.
        if (binding.messageInput.inputType != inputType) binding.messageInput.inputType = inputType
        binding.messageInput.setOnClickListener { onTap() }
        // Gaining focus also counts as a tap, so onTap runs even when the field is reached without
        // a click.
        binding.messageInput.setOnFocusChangeListener { _, hasFocus -> if (hasFocus) onTap() }
        binding.messageInput.onContentReceived = onAttach
        this.onTyping = onTyping
        // Whitespace-only input counts as blank and sends nothing.
        binding.sendButton.setOnClickListener { if (messageInput.isNotBlank()) onSend() }
        // The picker needs an Activity. When the context is not one, the tap does nothing.
        binding.attachmentIcon.setOnClickListener { (context as? Activity)?.openDocumentPicker() }
    }

    /** While sending, the progress stands in for the send button. */
    fun showLoading(isLoading: Boolean) {
        binding.progress.setVisible(isLoading)
        binding.sendButton.setVisible(!isLoading)
    }

    fun clearInput() {
        binding.messageInput.text?.clear()
    }
}
