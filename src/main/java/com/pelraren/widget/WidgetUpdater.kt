package com.pelraren.widget

import com.pelraren.api.model.Todo

interface WidgetUpdater {
  fun updateWidgetTodos(todos: List<Todo>, silent: Boolean)
  fun getWidgetTodos(): List<Todo>
  fun hasTodos(): Boolean
}
