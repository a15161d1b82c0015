/*
 * Composes a reply to one conversation without a presenter: the activity holds the text, the
 * attachments and the send call itself. The text is saved to the DraftStore under the conversation
 * id on every edit and restored when the screen opens. Picked files go through the
 * AttachmentUploader and are kept by file name. A send passes their URIs with the text to
 * SendReplyUseCase; on success the activity finishes with RESULT_OK.
 */
package com.melvinia.beacon.internal.presentation.ui.reply

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.lifecycleScope
import app.conversation.ui.Attachment
import app.koin.KoinComponent2
import app.ui.AttachmentUploader
import app.ui.StringResolver
import app.ui.binding.ComposeReplyBinding
import com.melvinia.beacon.internal.domain.model.AttachmentUploadException
import com.melvinia.beacon.internal.presentation.common.widget.ErrorView
import conversation.SendReplyUseCase
import conversation.draft.DraftStore
import ext.launchUri
import app.view.ext.showSnackbar
import kotlinx.coroutines.launch
import org.koin.core.component.inject
import app.view.ext.hide
import app.view.ext.show

/** Writes a reply to a conversation (kept as a draft until sent), with attachments. */
class ReplyActivity : AppCompatActivity(), KoinComponent2 {

    private val strings: StringResolver by inject()
    private val sendReply: SendReplyUseCase by inject()
    private val drafts: DraftStore by inject()
    private val attachmentUploader: AttachmentUploader by inject()
    private lateinit var binding: ComposeReplyBinding
    /**
     * Keyed by name with extension, so a file with the same name replaces the earlier one;
     * insertion order keeps attachments in the order they were added.
     */
    private val attachments = LinkedHashMap<String, Attachment>()
    /**
     * Read from the launching intent each time; without the extra it is an empty id.
     */
    private val conversationId: String get() = intent.getStringExtra(EXTRA_CONVERSATION_ID).orEmpty()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ComposeReplyBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = strings.addReplyLabel()
        binding.replyMessageInputLayout.hint = strings.messageLabel()
        // The draft is restored before the text listener is added, so restoring it does not save
        // it again.
        binding.replyMessage.setText(drafts.getDraft(conversationId))
        binding.replyMessage.doAfterTextChanged { drafts.saveDraft(conversationId, it?.toString().orEmpty()) }
        binding.replyBottomBar.render(true, ::pickFile, ::send)
        // Loading and error views start hidden; send and its failure show them.
        binding.beaconLoading.hide()
        binding.errorView.hide()
    }

    private fun pickFile() {
        // At most three attachments; further picks are silently ignored.
        if (attachments.size >= MAX_ATTACHMENTS) return
        // Any file type, limited to files that can be opened as a stream.
        startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE), REQUEST_PICK)
    }

    @Deprecated("The SDK's screens still use activity results")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        // Cancelled picks, and results with no URI, are ignored.
        if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && uri != null) addAttachment(uri)
    }

    /**
     * lifecycleScope ties the upload to the activity, so it is cancelled if the activity is
     * destroyed.
     */
    private fun addAttachment(uri: Uri) = lifecycleScope.launch {
        try {
            val uploaded = attachmentUploader.uploadAttachment(uri)
            Attachment(uploaded.uri, uploaded.attachment).let { attachments[it.nameWithExtension] = it }
            renderAttachments()
        } catch (e: AttachmentUploadException) {
            // A rejected file only shows its message; nothing is added.
            binding.root.showSnackbar(e.message.orEmpty())
        }
    }

    private fun renderAttachments() {
        // Redrawn in full after each change. Tapping an attachment opens its URI, and removing one
        // takes it out of the map and redraws the list.
        binding.attachmentContainerView.render(attachments.values.toList(), { launchUri(it.toUri()) }) { removed ->
            attachments.values.remove(removed)
            renderAttachments()
        }
    }

    private fun send() {
        val text = binding.replyMessage.text?.toString().orEmpty()
        // Blank text, including only spaces, is refused with a required-field error and no request
        // is made.
        if (text.isBlank()) {
            binding.replyMessageInputLayout.error = strings.requiredFieldError(strings.messageLabel())
            return
        }
        binding.replyMessageInputLayout.error = null
        binding.beaconLoading.show()
        lifecycleScope.launch {
            // The attachments are read when the send starts, together with the text read above.
            when (val result = sendReply.sendReply(conversationId, text, attachments.values.map { it.toUri() })) {
                is SendReplyResult.Success -> {
                    // RESULT_OK tells the opening screen that the reply was sent.
                    setResult(RESULT_OK)
                    finish()
                }
                is SendReplyResult.Error -> {
                    binding.beaconLoading.hide()
                    // The error view's button hides it and runs send again, reading the current
                    // text and attachments afresh.
                    binding.errorView.setErrorType(
                        ErrorView.ErrorType.BeaconViewStateError(result.throwable, ErrorView.ErrorAction(onButtonClick = {
                            binding.errorView.hide()
                            send()
                        }))
                    )
                    binding.errorView.show()
                }
            }
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    companion object {
        private const val EXTRA_CONVERSATION_ID = "com.melvinia.beacon.ui.EXTRA_CONVERSATION_ID"
        /**
         * Matched in onActivityResult to recognise the file picker's return.
         */
        private const val REQUEST_PICK = 1010
        private const val MAX_ATTACHMENTS = 3

        fun createIntent(context: Context, conversationId: String): Intent =
            Intent(context, ReplyActivity::class.java).putExtra(EXTRA_CONVERSATION_ID, conversationId)
    }
}
