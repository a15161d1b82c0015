package com.pelraren.widget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import com.pelraren.R
import com.pelraren.api.model.Todo
import com.pelraren.db.TodoDatabase
import com.pelraren.db.toTodo
import com.pelraren.db.toTodoDbItem
import timber.log.Timber

class RealWidgetUpdater(
  private val context: Context,
  private val db: TodoDatabase
) : WidgetUpdater {
  private val appWidgetManager = AppWidgetManager.getInstance(context.applicationContext)

  override fun updateWidgetTodos(todos: List<Todo>, silent: Boolean) {
    Thread {
      db.todoDao().replaceAll(todos.filter { !it.done }.map { it.toTodoDbItem() })

      if (!silent) {
        val widgetIds = appWidgetManager.getAppWidgetIds(ComponentName(context, TxDxAppWidget::class.java))
        Timber.d("updating widget ids: ${widgetIds.joinToString(", ")}")

        // Invalidating the list makes each widget's factory run onDataSetChanged; the broadcast
        // carries the updateFromApp flag, so TxDxAppWidget skips its blocking waits and redraws.
        appWidgetManager.notifyAppWidgetViewDataChanged(widgetIds, R.id.appwidget_todo_list)
        context.sendBroadcast(TxDxAppWidget.intent(context, widgetIds))
      }
    }.start()
  }

  override fun getWidgetTodos(): List<Todo> {
    return db.todoDao().getAll().map { it.toTodo() }
  }

  override fun hasTodos(): Boolean = db.todoDao().getTodosCount() > 0
}
