/*
 * Handles an entered email. Blank input yields Reset; a valid address is stored in the datastore
 * and the conversations are then loaded; any other input yields Retry.
 */
package conversation

import app.chat.conversation.ConversationsLoader
import app.extensions.core.ContactFormValidator
import app.state.ConversationsState
import com.melvinia.beacon.BeaconDatastore
import kotlin.text.isBlank

internal class SubmitEmailUseCase(
    private val dataStore: BeaconDatastore,
    private val showPreviousMessagesUseCase: ConversationsLoader
) {
    suspend fun submitEmail(email: String): ConversationsState =
        when {
            // Blank is checked first, so whitespace-only input gives Reset rather than Retry.
            email.isBlank() -> ConversationsState.Reset
            ContactFormValidator.isValidEmail(email) -> storeEmailAndShowPrevious(email)
            else -> ConversationsState.Retry
        }

    private suspend fun storeEmailAndShowPrevious(email: String): ConversationsState {
        // The email is stored before the load and stays stored even if loading fails.
        dataStore.email = email
        // Loads with the loader's default page
        return showPreviousMessagesUseCase.loadConversations()
    }
}
