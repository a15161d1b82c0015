/*
 * Validates an email entered in chat. A valid email is stored as the user's email and sent into
 * the chat with LOCAL_ONLY status. An invalid one changes nothing.
 */
package app.chat2

import com.melvinia.beacon.BeaconDatastore
import com.melvinia.beacon.internal.data.remote.chat.ChatEventStatus
import app.extensions.core.ContactFormValidator

internal class SubmitChatEmailUseCase(
    private val beaconDatastore: BeaconDatastore,
    private val sendChatMessageUseCase: ChatMessageSender
) {

    sealed class SubmitEmailResult {
        object InvalidEmail : SubmitEmailResult()
        object EmailAccepted : SubmitEmailResult()
    }

    suspend fun submitEmail(email: String): SubmitEmailResult {
        val emailValid = ContactFormValidator.isValidEmail(email)

        return if (!emailValid) {
            SubmitEmailResult.InvalidEmail
        } else {
            // The email is saved before the message is sent, so it stays stored even if sending
            // fails.
            beaconDatastore.email = email

            val status = ChatEventStatus.LOCAL_ONLY
            sendChatMessageUseCase.sendMessage(email, status)

            SubmitEmailResult.EmailAccepted
        }
    }
}
