package com.pelraren.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "todos")
data class TodoDbItem(
    val cid: String? = null,
    val currentDate: String? = null,
    val done: Boolean = false,
    @PrimaryKey val id: Long,
    val listId: Long? = null,
    val position: Int,
    val recurringTodoId: Long? = null,
    val text: String,
    val uuid: String = "",
    val workspaceId: Long,
    val highlightIdentifier: String? = null,
)
