/*
 * Failure that carries the attachment whose upload did not complete.
 */
package conversation

import app.conversation.ui.Attachment

internal class ConversationAttachmentException(
    val attachment: Attachment
) : Throwable()
