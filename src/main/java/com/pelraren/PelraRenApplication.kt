/*
 * Starts Koin with all the dependency modules, then resolves services from that graph to register
 * activity tracking, apply the dark mode setting, initialize analytics and Beacon, refresh the
 * account and start the websocket repository. Koin has to start first, because every later step
 * resolves its service through getKoinScope. The account refresh is skipped when Espresso is on
 * the classpath.
 */
package com.pelraren

import android.app.Application
import android.content.Context
import com.melvinia.beacon.Beacon
import com.pelraren.api.Environment
import com.pelraren.api.model.PelraRenAccount
import com.pelraren.di.dbModule
import com.pelraren.di.networkingModule
import com.pelraren.di.storageModule
import com.pelraren.di.viewModelModule
import com.pelraren.di.viewModule
import com.pelraren.di.widgetModule
import com.pelraren.promo.PromoLaunchCounter
import com.pelraren.repo.WebsocketRepository
import com.pelraren.storage.AccountStorage
import com.pelraren.view.CurrentActivityProvider
import com.pelraren.view.DarkModePrefs
import org.koin.android.ext.android.getKoinScope
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin

open class PelraRenApplication: Application() {

  override fun onCreate() {
    super.onCreate()
    // send the android context to the modules to access resources
    startKoin {
      androidLogger()
      androidContext(this@PelraRenApplication)
      modules(networkingModule, storageModule, viewModelModule, viewModule, widgetModule, dbModule)
    }
    // From here on, activity lifecycle events are delivered to CurrentActivityProvider.
    registerActivityLifecycleCallbacks(getKoinScope().get<CurrentActivityProvider>())
    getKoinScope().get<DarkModePrefs>().updateDarkMode()
    Analytics.initialize(this, getKoinScope().get<Environment>().mixpanelApiKey)
    Beacon.Builder()
      .withBeaconId("YOUR_BEACON_ID")
      .withLogsEnabled(false)
      .build()
    if (isRunningTest.not()) {
      // When the refresh returns, the account it delivers is passed to the promo launch counter.
      getKoinScope().get<AccountStorage>().refreshAccount(true) { account: PelraRenAccount ->
        getKoinScope().get<PromoLaunchCounter>().onAppLaunch(account)
      }
    }
    getKoinScope().get<WebsocketRepository>().initialize()
    // This is logged only after Analytics.initialize has run above.
    Analytics.logEvent("Open App")
  }

}

/**
 * The cast throws if the application context is not a PelraRenApplication.
 */
fun Context.getTxDxApplication(): PelraRenApplication = this.applicationContext as PelraRenApplication

// true when the Espresso test framework is on the classpath
private val isRunningTest by lazy {
  // The class lookup runs once, on first access, and its result is cached for later reads.
  try {
    Class.forName("androidx.test.espresso.Espresso")
    true
  }
  catch (e: ClassNotFoundException) {
    false
  }
}
