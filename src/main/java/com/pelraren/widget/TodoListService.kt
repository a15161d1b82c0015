package com.pelraren.widget

import android.content.Intent
import android.widget.RemoteViewsService
import com.pelraren.getTxDxApplication
import org.koin.android.ext.android.getKoinScope
import timber.log.Timber

class TodoListService : RemoteViewsService() {
  /**
   * Each widget binds here to get a fresh factory sharing the application's WidgetUpdater from the
   * Koin scope.
   */
  override fun onGetViewFactory(intent: Intent): RemoteViewsFactory {
    Timber.d("TodoListService.onGetViewFactory()")

    val txDxApplication = getTxDxApplication()

    return TodoListViewFactory(
      txDxApplication,
      txDxApplication.getKoinScope().get()
    )
  }
}
