/*
 * A contract that exposes incoming websocket messages as a Flow, with a separate initialize step.
 */
package com.pelraren.repo

import com.pelraren.api.model.WebsocketMessage
import kotlinx.coroutines.flow.Flow

interface WebsocketRepository {
    val messages : Flow<WebsocketMessage>

    fun initialize()
}
