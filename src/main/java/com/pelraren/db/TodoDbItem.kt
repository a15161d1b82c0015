package com.pelraren.db

data class TodoDbItem(
    val cid: String? = null,
    val currentDate: String? = null,
    val done: Boolean = false,
    val id: Long,
    val listId: Long? = null,
    val position: Int,
    val recurringTodoId: Long? = null,
    val text: String,
    val uuid: String = "",
    val workspaceId: Long,
    val highlightIdentifier: String? = null,
)
