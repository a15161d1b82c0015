package com.pelraren.todos

import com.pelraren.api.model.WebsocketMessage

import kotlinx.coroutines.flow.FlowCollector

internal class MessageCollector(private val model: TodosViewModel) : FlowCollector<WebsocketMessage> {

    /**
     * Every socket message triggers a reload for the current selection, whatever its content.
     */
    override suspend fun emit(message: WebsocketMessage) {
        model.getTodosForSelection()
    }
}
