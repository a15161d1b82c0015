package app.chat.typing

import com.melvinia.common.json.JsonParser
import com.melvinia.beacon.internal.data.remote.chat.ChatApiClient
import com.melvinia.beacon.internal.data.remote.chat.RealtimeChannelApi
import com.melvinia.beacon.internal.data.remote.chat.RealtimeChannelDataApi

/**
 *
 * 1) obtains a "channel token"
 *
 * socket id: The session ID of the current Pusher connection
 *
 * 2) If the returned status is not 200 or the call fails, an error result is returned
 *
 * 3) The nested channel data is serialized back into a String for Pusher
 */
internal class PusherAuthenticator(
    private val chatApiClient: ChatApiClient,
    private val parser: JsonParser,
) {

    fun authenticatePusherChannel(channelName: String?, socketId: String?): PusherAuthResult {
        //these values CANNOT be empty or we never return an Authentication String to Pusher
        if (channelName.isNullOrEmpty())
            return PusherAuthResult.Error("Pusher Auth API not called: \"channelName\" is empty/null")

        if (socketId.isNullOrEmpty())
            return PusherAuthResult.Error("Pusher Auth API not called: \"socketId\" is empty/null")

        // Every failure from the call or from parsing, including a non-200 status, becomes an
        // Error result. Callers never see an exception.
        return try {
            val channelToken = parseChannelToken(chatApiClient.pusherAuth(socketId, channelName))

            PusherAuthResult.Success(
                token = channelToken
            )
        } catch (te: Throwable) {
            PusherAuthResult.Error(
                message = "Failed to retrieve Authentication token from Help Scout API: ${te.message}"
            )
        }
    }

    private fun parseChannelToken(map: Map<String, RealtimeChannelApi>): String {
        // Only the first channel entry is read. An empty map throws here and ends up as an Error
        // result.
        val realtimeChannel = map.values.first()
        if (realtimeChannel.status != 200) {
            // The thrown status code is carried into the Error message by the catch above.
            throw Throwable("Channel subscription failed with error code: ${realtimeChannel.status}")
        }
        val channelToken = realtimeChannel.data
        return parser
            .adapter(RealtimeChannelDataApi::class.java)
            .toJson(channelToken)
    }

    /**
     * Result of an API call or there is a problem
     */
    sealed class PusherAuthResult {
        data class Success(val token: String) : PusherAuthResult()
        data class Error(val message: String) : PusherAuthResult()
    }

    companion object


}
