package com.melvinia.beacon

import app.koin.KoinModules
import stubs.help.HelpServer

/**
 * The help API's stand-in, one per test run, with beacon.baseUrl pointing the SDK at it; and a
 * fresh SDK Koin graph for each test's Application.
 */
object HelpStandIn {
    val server: HelpServer by lazy {
        HelpServer().apply { start(0) }.also { System.setProperty("beacon.baseUrl", it.url()) }
    }

    /**
     * Android creates the manifest's providers when the process starts; Robolectric only when they
     * are first asked for, so ask for BeaconInitProvider by its manifest authority.
     */
    fun startProcess(context: android.content.Context) {
        context.contentResolver.acquireContentProviderClient("com.pelraren.beacon-init")!!.close()
    }

    fun startSdk(context: android.content.Context, beaconId: String = "YOUR_BEACON_ID") {
        // Touched only for its side effect, so the base URL property is set before the SDK is
        // built.
        server
        startProcess(context)
        Beacon.Builder().withBeaconId(beaconId).build()
        KoinModules.koinApplication?.close()
        // Clearing the private holder field lets start below create a new graph instead of keeping
        // the closed one.
        KoinModules.KoinHolder::class.java.getDeclaredField("koinApp").apply { isAccessible = true }
            .set(KoinModules.KoinHolder, null)
        KoinModules.start(context)
    }
}
