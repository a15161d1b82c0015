package com.pelraren.widget

import android.content.Intent
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import com.pelraren.R
import com.pelraren.PelraRenApplication
import com.pelraren.api.model.Todo
import com.pelraren.todos.getBackgroundDrawableResource
import com.pelraren.todos.parseTask
import com.pelraren.view.isDarkMode
import timber.log.Timber

class TodoListViewFactory(
  private val txDxApplication: PelraRenApplication,
  private val widgetUpdater: WidgetUpdater
) : RemoteViewsService.RemoteViewsFactory {
  /**
   * Replaced on each onDataSetChanged; the positions passed to getViewAt and getItemId index into
   * this snapshot.
   */
  private var todos = listOf<Todo>()
  private var darkMode: Boolean = false

  override fun onCreate() {
    Timber.d("TodoListViewFactory.onCreate()")
  }

  override fun getCount(): Int {
    Timber.d("TodoListViewFactory.getCount")
    return todos.size
  }

  override fun getItemId(position: Int): Long {
    return todos[position].id
  }

  override fun getViewAt(position: Int): RemoteViews {
    val parsedTodo = parseTask(todos[position].text)

    val view: RemoteViews
    if (parsedTodo.isHeader) {
      view = RemoteViews(txDxApplication.packageName, R.layout.widget_item_header)
      view.setTextViewText(
        android.R.id.text1,
        parsedTodo.spanned
      )
    } else if (parsedTodo.isDivider) {
      view = RemoteViews(txDxApplication.packageName, R.layout.widget_item_divider)
    } else {
      view = RemoteViews(txDxApplication.packageName, R.layout.widget_item_todo)
      view.setTextViewText(
        android.R.id.text1,
        parsedTodo.spanned
      )

      val drawable = getBackgroundDrawableResource(todos[position], parsedTodo)

      if (drawable == null) {
        view.setInt(R.id.appwidget_todo_item, "setBackgroundResource", 0)
      } else {
        view.setInt(R.id.appwidget_todo_item, "setBackgroundResource", drawable)
      }
    }

    val fillInIntent = Intent()

    view.setOnClickFillInIntent(R.id.appwidget_todo_item, fillInIntent)

    return view
  }

  override fun getLoadingView(): RemoteViews {
    return RemoteViews(txDxApplication.packageName, R.layout.widget_loading)
  }

  override fun getViewTypeCount(): Int {
    return 3
  }

  override fun hasStableIds(): Boolean {
    return true
  }

  override fun onDataSetChanged() {
    Timber.d("TodoListViewFactory.onDataSetChanged()")

    darkMode = txDxApplication.resources.isDarkMode()
    todos = widgetUpdater.getWidgetTodos()
  }

  override fun onDestroy() {
    Timber.d("TodoListViewFactory.onDestroy()")
  }
}
