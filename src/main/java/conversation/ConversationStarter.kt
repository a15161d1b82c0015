/*
 * Creates a new chat from a send-message action and turns the outcome into a MessageResult. The
 * chat is sent with the tracked events and the session attributes. After it is created, the
 * session state is cleared. The new id goes to fetchText only when the customer is identified.
 */
package conversation

import com.melvinia.beacon.BeaconDatastore
import com.melvinia.beacon.internal.presentation.ui.message.MessageAction
import com.melvinia.beacon.internal.presentation.ui.message.MessageResult
import app.api.BeaconApi
import app.callbacks.ContentLoader
import app.conversation.IdentifyCustomerUseCase
import app.conversation.IdentifyCustomerUseCase.IdentifyResult
import timeline.AnalyticsTracker

internal class ConversationStarter(
    private val apiClient: BeaconApi,
    private val pushSubscriptionDelegate: ContentLoader,
    private val datastore: BeaconDatastore,
    private val tracker: AnalyticsTracker,
    private val identifyCustomerUseCase: IdentifyCustomerUseCase
) {

    private fun clearSessionState() {
        tracker.reset()
        datastore.clearSessionAttributes()
        datastore.clearPrefilledForm()
    }

    suspend fun createConversation(action: MessageAction.SendMessage): MessageResult {
        return try {
            // A null or empty stored name becomes "", so the form's email is sent as the name. A
            // stored name always replaces the name in the form.
            val actionName = datastore.name.orEmpty()
            val formValues = action.formValues.copy(
                name = if (actionName.isEmpty()) action.formValues.email else actionName
            )
            val id = apiClient.createChat(
                formValues,
                formValues.attachments,
                tracker.events(),
                datastore.sessionAttributes
            )

            // Conversation successfully created with given id
            datastore.hasPreviousConversations = true

            // This runs after createChat, whose arguments already captured the events and
            // attributes being cleared here.
            clearSessionState()

            val identified = identifyCustomerUseCase.identifyCustomer()
            if (identified == IdentifyResult.Identified) {
                pushSubscriptionDelegate.fetchText(id)
            }

            MessageResult.EnablePreviousMessages(datastore.enablePreviousMessages)
        } catch (exception: Throwable) {
            MessageResult.Error(exception)
        }
    }
}
