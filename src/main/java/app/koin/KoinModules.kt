/*
 * Holds one private KoinApplication for the SDK, built from a module list on the first start call
 * and exposed read-only through koinApplication. It is built with koinApplication rather than
 * startKoin, so it is not registered in Koin's global context. Callers reach it through this
 * holder, and KoinServiceLocator falls back to the global context only while it is null.
 */
package app.koin

import android.content.Context
import com.melvinia.beacon.internal.presentation.inject.modules.appModule
import com.melvinia.beacon.internal.presentation.inject.modules.customViewModule
import com.melvinia.beacon.internal.presentation.inject.modules.dataModule
import com.melvinia.beacon.internal.presentation.inject.modules.domain
import com.melvinia.beacon.internal.presentation.inject.modules.networkModule
import com.melvinia.beacon.internal.presentation.inject.modules.provideApiClient
import com.melvinia.beacon.internal.presentation.inject.modules.pushModule
import com.melvinia.beacon.internal.presentation.inject.modules.useCasesModule
import com.melvinia.beacon.internal.presentation.inject.modules.chat.provideChatApiModule
import com.melvinia.beacon.internal.presentation.inject.modules.chat.chatApp
import com.melvinia.beacon.internal.presentation.inject.modules.chat.chatData
import com.melvinia.beacon.internal.presentation.inject.modules.chat.chatDomain
import com.melvinia.beacon.internal.presentation.inject.modules.chat.chatPushModule
import com.melvinia.beacon.internal.presentation.inject.modules.chat.chatRealtime
import org.koin.android.ext.koin.androidContext
import org.koin.core.KoinApplication
import org.koin.core.module.Module
import org.koin.dsl.koinApplication

interface KoinModules {

    /**
     * Singleton holding the Koin application instance used to wire SDK dependencies.
     */
    companion object KoinHolder {

        /**
         * Null until start runs, and written only inside the lock.
         */
        private var koinApp: KoinApplication? = null

        val koinApplication: KoinApplication?
            get() = koinApp

        /**
         * Guards the check-then-create in start, so two concurrent first calls build only one
         * application.
         */
        private val lock = Any()

        /**
         * Initializes Koin with the provided modules. Safe to call multiple times.
         */
        fun start(context: Context, modules: List<Module> = defaultModules) {
            synchronized(lock) {
                // Later calls return here and their context and modules are ignored, so the first
                // call's module list is the one in use.
                if (koinApp != null) return

                koinApp = koinApplication {
                    // The application context is stored rather than the one passed in, so the
                    // container does not keep an Activity or other short-lived context.
                    androidContext(context.applicationContext)
                    modules(modules)
                }
            }

        }


        /**
         * Default list of modules used by the SDK when wiring dependencies.
         */
        val defaultModules: List<Module> = listOf(
            appModule,
            networkModule,
            dataModule,
            useCasesModule,
            pushModule,
            domain,
            customViewModule,
            provideApiClient(),
            chatApp,
            provideChatApiModule(),
            chatData,
            chatRealtime,
            chatDomain,
            chatPushModule
        )
    }
}
