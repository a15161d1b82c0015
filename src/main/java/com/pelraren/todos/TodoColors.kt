package com.pelraren.todos

import com.pelraren.R
import com.pelraren.api.model.Todo

fun getBackgroundColorResource(todo: Todo, formattedTask: FormattedTask): Int? = when {
    todo.normalizedHighlightIdentifier == "blue" -> R.color.highlight_background_blue
    todo.normalizedHighlightIdentifier == "red" -> R.color.highlight_background_red
    todo.normalizedHighlightIdentifier == "green" -> R.color.highlight_background_green
    todo.normalizedHighlightIdentifier == "yellow" -> R.color.highlight_background_yellow
    formattedTask.isHeader -> R.color.todo_header_background
    else -> null
}

/**
 * Uses the same order as getBackgroundColorResource but returns widget drawables for highlights.
 * Header rows still get the color resource id. An unknown highlight such as "purple" on a
 * non-header row falls through to null.
 */
fun getBackgroundDrawableResource(todo: Todo, formattedTask: FormattedTask): Int? = when {
    todo.normalizedHighlightIdentifier == "blue" -> R.drawable.widget_todo_background_highlight_blue
    todo.normalizedHighlightIdentifier == "red" -> R.drawable.widget_todo_background_highlight_red
    todo.normalizedHighlightIdentifier == "green" -> R.drawable.widget_todo_background_highlight_green
    todo.normalizedHighlightIdentifier == "yellow" -> R.drawable.widget_todo_background_highlight_yellow
    formattedTask.isHeader -> R.color.todo_header_background
    else -> null
}
