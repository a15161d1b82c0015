/*
 * Replaces the app's Application in Robolectric tests. Before the app's own onCreate, it creates
 * each content provider that the manifest declares, with that provider's own info. After every
 * test it stops the global Koin, so the next test's onCreate can start it again.
 */
package com.pelraren

import android.content.ContentProvider
import android.content.pm.PackageManager
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.TestLifecycleApplication
import java.lang.reflect.Method

/**
 * Robolectric creates this in place of PelraRenApplication (its "Test" name). Like Android at process
 * start, it creates the manifest's content providers before the app's own onCreate (Robolectric
 * 4.18 leaves that out); the global Koin the app starts is stopped after each test, as a process end would.
 */
class TestPelraRenApplication : PelraRenApplication(), TestLifecycleApplication {
    override fun onCreate() {
        // Each with its manifest entry (a FileProvider needs its grantUriPermissions and paths).
        packageManager.getPackageInfo(packageName, PackageManager.GET_PROVIDERS or PackageManager.GET_META_DATA).providers?.forEach {
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create(it)
        }
        // Runs after the providers exist, so the app's onCreate can use them.
        super.onCreate()
    }

    override fun beforeTest(method: Method) = Unit
    override fun prepareTest(test: Any) = Unit
    override fun afterTest(method: Method) {
        // Without this, the next test's Application could not start Koin, because the previous
        // graph would still be running.
        stopKoin()
    }
}
