@file:JvmName("TxDxAppWidgetKt")

package com.pelraren.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.RemoteViews
import com.pelraren.MainActivity
import com.pelraren.R

internal fun updateAppWidget(
  context: Context,
  appWidgetManager: AppWidgetManager,
  appWidgetId: Int,
  loggedIn: Boolean,
  hasTodos: Boolean,
  widgetColorScheme: WidgetColorScheme
) {

  // Construct the RemoteViews object
  val views = RemoteViews(context.packageName, R.layout.tx_dx_app_widget)

  // Distinct request codes keep the two pending intents apart, since extras alone do not, and
  // UPDATE_CURRENT refreshes extras on each.
  val mainActivityPendingIntent = PendingIntent.getActivity(
    context,
    0,
    Intent(context, MainActivity::class.java),
    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
  )

  val intent = Intent(context, MainActivity::class.java)
  intent.putExtra("composeTodo", true)

  // Reusable, so the compose action can be fired on every tap.
  val composeTodoPendingIntent = PendingIntent.getActivity(
    context,
    1,
    intent,
    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
  )

  // set onclick listeners for widget items
  views.setOnClickPendingIntent(R.id.appwidget_today, mainActivityPendingIntent)
  views.setOnClickPendingIntent(R.id.appwidget_please_sign_in, mainActivityPendingIntent)
  views.setOnClickPendingIntent(R.id.appwidget_zero_items, mainActivityPendingIntent)

  // click on todo item will open app
  views.setPendingIntentTemplate(R.id.appwidget_todo_list, mainActivityPendingIntent)

  // click on add button will open add item dialog
  views.setOnClickPendingIntent(R.id.appwidget_add_button_frame, composeTodoPendingIntent)


  // Create an intent with the TodoListService
  val adapter = Intent(context, TodoListService::class.java)

  // Add the app widget ID to the intent extras
  adapter.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)

  // Set the intent's own URI as data to make the adapter intent unique
  adapter.data = Uri.parse(adapter.toUri(Intent.URI_INTENT_SCHEME))

  // tint widget views with the theme color
  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
    // Tinting by method name through RemoteViews needs setColorStateList, only available from
    // Android S; older versions keep the layout's default colours.
    views.setColorStateList(R.id.appwidget_today, "setImageTintList", ColorStateList.valueOf(widgetColorScheme.colorTheme.botBarBg))
    views.setColorStateList(R.id.appwidget_add_button, "setBackgroundTintList", ColorStateList.valueOf(widgetColorScheme.colorTheme.botBarBg))
  }

  // Exactly one of sign-in, empty and list is shown, so every branch sets all three visibilities.
  if (loggedIn) {
    views.setViewVisibility(R.id.appwidget_please_sign_in, View.GONE)

    if (hasTodos) {
      //show todo list
      views.setViewVisibility(R.id.appwidget_todo_list, View.VISIBLE)
      views.setViewVisibility(R.id.appwidget_zero_items, View.GONE)

      // The adapter data URI, built from the intent itself, keeps each widget id's factory
      // separate.
      views.setRemoteAdapter(R.id.appwidget_todo_list, adapter)
    } else if (!hasTodos) {
      //show "no items" view
      views.setViewVisibility(R.id.appwidget_todo_list, View.GONE)
      views.setViewVisibility(R.id.appwidget_zero_items, View.VISIBLE)
    }
  } else if (!loggedIn) {
    views.setViewVisibility(R.id.appwidget_please_sign_in, View.VISIBLE)
    views.setViewVisibility(R.id.appwidget_todo_list, View.GONE)
    views.setViewVisibility(R.id.appwidget_zero_items, View.GONE)
  }

  // Instruct the widget manager to update the widget
  appWidgetManager.updateAppWidget(appWidgetId, views)
}
