/*
 * Both fetches depend on the datastore's push token, and fetchText runs fetchDefaultText first on
 * every call.
 */
package app.callbacks

import app.api.BeaconApi
import com.melvinia.beacon.BeaconDatastore

/**
 * The push subscription ("pushSubscriptionDelegate"): ready once the host app gave a push token;
 * fetchDefaultText registers the token, fetchText(conversationId) subscribes to a conversation's
 * replies. Each answers with what it registered or subscribed, or "" when there was no token.
 */
internal class PushSubscriptionDelegate(
    private val datastore: BeaconDatastore,
    private val apiClient: BeaconApi
) : ContentLoader {

    override fun isReady(): Boolean = datastore.pushToken.isNotEmpty()

    override suspend fun fetchDefaultText(): String {
        if (!isReady()) return ""
        // The Boolean from apiClient.deleteConversation is stored as pushTokenRegistered, so a
        // false result leaves the flag clear and the next call tries again.
        if (!datastore.pushTokenRegistered) {
            datastore.pushTokenRegistered = apiClient.deleteConversation(datastore.pushToken)
        }
        return datastore.pushToken
    }

    override suspend fun fetchText(str: String): String {
        // With no token, the answer is ""; otherwise str is returned only when
        // apiClient.fetchArticles(str) reports true.
        if (fetchDefaultText().isEmpty()) return ""
        return if (apiClient.fetchArticles(str)) str else ""
    }
}
