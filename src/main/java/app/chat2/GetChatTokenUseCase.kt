/*
 * Fetches the chat token from the API, choosing the call by whether the user has an email.
 */
package app.chat2

import com.melvinia.beacon.BeaconDatastore
import app.api.BeaconApi

class GetChatTokenUseCase(
    private val beaconApiClient: BeaconApi,
    private val beaconDatastore: BeaconDatastore
) {
    suspend fun getChatToken(): String {
        return if (beaconDatastore.userHasEmail()) {
            // A missing name becomes an empty string rather than failing.
            val name = beaconDatastore.name.orEmpty()
            beaconApiClient.fetchAttachment(name)
        } else {
            beaconApiClient.fetchHelpCenter()
        }
    }
}
