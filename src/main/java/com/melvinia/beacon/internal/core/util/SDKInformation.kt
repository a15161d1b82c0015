/*
 * Returns the SDK version name compiled into the UI module's BuildConfig.
 */
package com.melvinia.beacon.internal.core.util

import com.melvinia.beacon.ui.BuildConfig

class SDKInformation {
    fun versionName(): String = BuildConfig.BEACON_SDK_VERSION_NAME
}
