/*
 * Works out where the chat API and the realtime service are, and builds the Retrofit service and
 * the realtime client from that. Settings are read afresh on every call, so a property set before
 * building takes effect, while objects built earlier keep the old address.
 */
package com.melvinia.beacon.internal.data.remote.chat

import com.melvinia.beacon.ui.BuildConfig
import com.pusher.client.ChannelAuthorizer
import com.pusher.client.Pusher
import com.pusher.client.PusherOptions
import okhttp3.OkHttpClient
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * Where the chat API and the realtime service are. The fixed addresses in BuildConfig are the
 * defaults; for local runs and tests a setting points them elsewhere:
 * - beacon.chatApiUrl (system property) or BEACON_CHAT_API_URL: the chat API's base URL;
 * - beacon.pusherHost or BEACON_PUSHER_HOST: "host:port" of a realtime server without TLS.
 */
internal object ChatEndpoints {

    /**
     * A non-blank system property wins over the environment variable; blank values of either fall
     * through, ending at the BuildConfig default.
     */
    private fun setting(property: String, env: String): String? =
        System.getProperty(property)?.takeIf { it.isNotBlank() }
            ?: System.getenv(env)?.takeIf { it.isNotBlank() }

    fun chatApiBaseUrl(): String =
        (setting("beacon.chatApiUrl", "BEACON_CHAT_API_URL") ?: BuildConfig.BASE_CHAT_API_URL)
            .let { if (it.endsWith("/")) it else "$it/" }

    fun chatApiService(client: OkHttpClient, converterFactory: Converter.Factory): ChatApiService =
        Retrofit.Builder()
            .baseUrl(chatApiBaseUrl())
            .client(client)
            .addConverterFactory(converterFactory)
            .build()
            .create(ChatApiService::class.java)

    fun pusherOptions(authorizer: ChannelAuthorizer): PusherOptions {
        val options = PusherOptions().setChannelAuthorizer(authorizer)
        val host = setting("beacon.pusherHost", "BEACON_PUSHER_HOST")
            ?: return options.setCluster(BuildConfig.PUSHER_APP_CLUSTER)
        // "devbox:6001" gives host devbox and port 6001. "devbox" alone has no colon, so port is
        // null, the host stays whole and the default port is used.
        val port = host.substringAfterLast(':', "").toIntOrNull()
        return options
            .setHost(host.substringBeforeLast(':'))
            .apply { if (port != null) setWsPort(port) }
            .setUseTLS(false)
    }

    /**
     * The app key always comes from BuildConfig, even when a host override is set.
     */
    fun pusher(authorizer: ChannelAuthorizer): Pusher =
        Pusher(BuildConfig.PUSHER_APP_KEY, pusherOptions(authorizer))
}
