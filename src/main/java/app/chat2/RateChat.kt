/*
 * Sends a chat rating and comment through the API client and turns the outcome into a result value
 * rather than letting errors escape.
 */
package app.chat2

import com.melvinia.beacon.internal.data.remote.chat.ChatApiClient

class RateChat internal constructor(
    private val chatApiClient: ChatApiClient,
) {
    suspend fun rateChat(rating: Rating, comment: String): RateChatResult =
        try {
            chatApiClient.rateChat(rating.value, comment)
            RateChatResult.Success
        } catch (t: Throwable) {
            RateChatResult.Error(t)
        }

    sealed class RateChatResult {
        object Success : RateChatResult()
        data class Error(val error: Throwable) : RateChatResult()
    }

    /**
     * The API receives the numeric value, so NEGATIVE sends 3, not the enum name.
     */
    enum class Rating(val value: Int) {
        POSITIVE(1), NEUTRAL(2), NEGATIVE(3)
    }
}
