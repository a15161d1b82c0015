package app.chat.typing

import app.chat.data.ChatEventRepository
import app.chat2.IncomingChatEventHandler
import com.melvinia.beacon.internal.data.remote.chat.ChatApiClient
import timber.log.Timber

/**
 * Checks whether the local event count is correct.
 *
 * If it is incorrect, we fire API calls to refresh the local events.
 */
internal class RefreshEventCountUseCase(
    private val chatApiClient: ChatApiClient,
    private val eventsRepository: ChatEventRepository,
    private val refreshEventsUseCase: IncomingChatEventHandler,
) {

    /**
     * Compare local message event count with the count from the API and refresh
     * events if the API count is higher.
     */
    suspend fun refreshEventsIfNeeded() {
        val countFromApi = chatApiClient.getMessageEventCount()
        val countFromDb = eventsRepository.countRemoteMessageEvents()

        // A refresh runs only when the API reports more events than are stored. For example, API 5
        // and DB 3 refreshes, but API 0 never does, even if the DB count is lower.
        if (countFromApi > 0 && countFromApi > countFromDb) {
            Timber.d("Event refreshing as CountAPI: $countFromApi is more than CountDB: $countFromDb")
            refreshEventsUseCase.processEvents()
        } else {
            Timber.d("Event refresh not needed. CountAPI: $countFromApi CountDB: $countFromDb")
        }
    }
}
