@file:JvmName("TodoDbItemKt")

package com.pelraren.db

import com.pelraren.api.model.Todo

fun Todo.toTodoDbItem(): TodoDbItem {
    // Positional arguments must follow the row's field order; the highlight is stored in its
    // normalized form.
    return TodoDbItem(cid, currentDate, done, id, listId, position, recurringTodoId, text, uuid, workspaceId, normalizedHighlightIdentifier)
}

fun TodoDbItem.toTodo(): Todo {
    return Todo(
        cid = cid,
        currentDate = currentDate,
        done = done,
        highlightIdentifier = highlightIdentifier,
        id = id,
        listId = listId,
        position = position,
        recurringTodoId = recurringTodoId,
        text = text,
        uuid = uuid,
        workspaceId = workspaceId,
    )
}
