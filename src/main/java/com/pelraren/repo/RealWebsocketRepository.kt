/*
 * Keeps one OkHttp websocket open while the stored account has both an id and a websocket token,
 * and closes it otherwise. initialize observes the account LiveData, mapped to (id, token) pairs,
 * and each change opens or closes the socket. Each incoming text frame is parsed as a
 * WebsocketMessage. A "connected" message hands its connection value to the header interceptor,
 * and every other message is emitted on the shared flow from an IO coroutine. Close and failure
 * callbacks clear the socket and identifier only for the current socket, so callbacks from an
 * older socket cannot wipe a newer one.
 */
package com.pelraren.repo

import androidx.lifecycle.map
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.pelraren.api.Environment
import com.pelraren.api.model.WebsocketMessage
import com.pelraren.storage.AccountStorage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import timber.log.Timber

class RealWebsocketRepository(
    private val accountStorage: AccountStorage,
    private val environment: Environment,
    private val okHttpClient: OkHttpClient,
    private val websocketHeaderInterceptor: WebsocketHeaderInterceptor,
    moshi: Moshi,
) : WebsocketRepository {

    /**
     * Null means no socket is open; openWebsocket returns early while this is set, so a token
     * change while connected does not reconnect.
     */
    private var websocket: WebSocket? = null

    /**
     * With no replay or buffer, messages emitted while nothing collects are dropped.
     */
    private val messagesChannel = MutableSharedFlow<WebsocketMessage>()
    override val messages = messagesChannel
    private val typeAdapter: JsonAdapter<WebsocketMessage> = moshi.adapter(WebsocketMessage::class.java)

    override fun initialize() {
        val data = accountStorage.account.map { account ->
            account?.let { Pair(it.id, it.websocketToken) }
        }

        // The observer is never removed, so each call to initialize adds another one.
        data.observeForever { pair ->
            val token = pair?.second
            if (pair == null || token == null) {
                closeWebsocket()
            } else {
                openWebsocket(pair.first, token)
            }
        }
    }

    private val coroutineScope = CoroutineScope(Dispatchers.IO)

    private fun openWebsocket(accountId: Long, token: String) {
        if (websocket != null) return

        val url = environment.baseUrl.replace("/api", "") + "/ws/listen?token=$token&user_id=$accountId"
        // the token is left out of the log
        Timber.d("websocket url: ${url.substringBefore("?token=")}")
        val request = Request.Builder()
            .url(url)
            .build()
        val socketListener = object : WebSocketListener() {
            override fun onMessage(webSocket: WebSocket, text: String) {
                Timber.d("websocket message")
                Timber.d(text)

                val message = typeAdapter.fromJson(text)!!

                if (message.action == "connected") {
                    websocketHeaderInterceptor.websocketIdentifier = message.connection
                } else {
                    // emit is a suspend call, and onMessage runs on OkHttp's socket thread, so
                    // emitting is moved onto the IO scope.
                    coroutineScope.launch {
                        messagesChannel.emit(message)
                    }
                }
            }

            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                // Answers the peer's close handshake with normal closure code 1000.
                webSocket.close(1000, null)
                if (websocket === webSocket) {
                    websocketHeaderInterceptor.websocketIdentifier = null
                    websocket = null
                }
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                Timber.e(t)
                if (websocket === webSocket) {
                    websocketHeaderInterceptor.websocketIdentifier = null
                    websocket = null
                }
            }
        }
        websocket = okHttpClient.newWebSocket(request, socketListener)
    }

    private fun closeWebsocket() {
        websocketHeaderInterceptor.websocketIdentifier = null
        websocket?.close(1000, "logout")
        websocket = null
    }
}
