package com.pelraren.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import com.pelraren.getTxDxApplication
import com.pelraren.repo.PelraRenRepository
import com.pelraren.storage.AccountStorage
import com.pelraren.storage.awaitNotEmpty
import com.pelraren.storage.awaitNotNull
import com.pelraren.view.getRedTheme
import com.pelraren.view.isDarkMode
import org.joda.time.LocalDate
import org.koin.android.ext.android.getKoinScope
import timber.log.Timber

/**
 * Implementation of App Widget functionality.
 */
class TxDxAppWidget : AppWidgetProvider() {

  override fun onReceive(context: Context, intent: Intent) {
    val updateFromApp = intent.getBooleanExtra(extraUpdateFromApp, false)

    Timber.d("TxDxAppWidget.onReceive : ${intent.action} : $updateFromApp")

    if (intent.action == AppWidgetManager.ACTION_APPWIDGET_UPDATE && !updateFromApp) {
      // wait for the account and today's todos before updating the widget

      val txDxApplication = context.getTxDxApplication()

      val accountStorage: AccountStorage = txDxApplication.getKoinScope().get()
      if (accountStorage.isLoggedIn) accountStorage.account.awaitNotNull()

      val repo: PelraRenRepository = txDxApplication.getKoinScope().get()
      // Both loads are skipped when no one is logged in.
      if (accountStorage.isLoggedIn) repo.getTodos(LocalDate.now(), true, true).awaitNotEmpty()
    }

    super.onReceive(context, intent)
  }

  override fun onUpdate(
    context: Context,
    appWidgetManager: AppWidgetManager,
    appWidgetIds: IntArray
  ) {
    Timber.d("TxDxAppWidget.onUpdate")

    val txDxApplication = context.getTxDxApplication()

    //get logged in account & selected workspace
    val accountStorage: AccountStorage = txDxApplication.getKoinScope().get()
    Timber.d("logged in? ${accountStorage.isLoggedIn}")
    if (accountStorage.isLoggedIn) accountStorage.selectedWorkspace.awaitNotNull()
    // Read after the wait, so a logged-in user gets their workspace's theme; when logged out it
    // may be null, and the red theme is used.
    val selectedWorkspace = accountStorage.selectedWorkspace.value
    Timber.d("selected workspace: $selectedWorkspace")

    val widgetColorScheme = WidgetColorScheme(
      selectedWorkspace?.colorTheme ?: getRedTheme(),
      context.resources.isDarkMode()
    )

    val updater: WidgetUpdater = txDxApplication.getKoinScope().get()

    // goAsync keeps the broadcast pending while the thread queries the database; finish is called
    // only after the last widget is updated.
    val async = goAsync()
    Thread(Runnable {
      val hasTodos = updater.hasTodos()

      // There may be multiple widgets active, so update all of them
      for (appWidgetId in appWidgetIds) {
        Timber.d("TxDxAppWidget : updating widget id $appWidgetId")
        updateAppWidget(context, appWidgetManager, appWidgetId, accountStorage.isLoggedIn, hasTodos, widgetColorScheme)
      }

      async.finish()
    }).start()
  }

  override fun onDisabled(context: Context) {
    // Enter relevant functionality for when the last widget is disabled
  }

  companion object {
    private const val extraUpdateFromApp = "updateFromApp"

    fun intent(context: Context, widgetIds: IntArray): Intent {
      return Intent(context, TxDxAppWidget::class.java).apply {
        action = AppWidgetManager.ACTION_APPWIDGET_UPDATE

        putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds)
        putExtra(extraUpdateFromApp, true)
      }
    }
  }
}
