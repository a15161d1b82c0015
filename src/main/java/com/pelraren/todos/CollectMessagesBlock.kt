/*
 * Coroutine block that feeds every websocket message from the repository to a MessageCollector
 * bound to the view model.
 */
package com.pelraren.todos

import com.pelraren.repo.WebsocketRepository

import kotlinx.coroutines.CoroutineScope

internal class CollectMessagesBlock(
    private val websocketRepository: WebsocketRepository,
    private val model: TodosViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Suspends until the message flow completes or the scope is cancelled.
        websocketRepository.messages.collect(MessageCollector(model))
    }
}
