/*
 * Reads the device brand, model and Android release from Build, giving an empty string where a
 * field is null.
 */
package com.melvinia.beacon.internal.core.util

import android.os.Build

/**
 * The device as the User-Agent header names it.
 */
class DeviceInformation {
    fun brand(): String = Build.BRAND.orEmpty()
    fun model(): String = Build.MODEL.orEmpty()
    fun osVersion(): String = Build.VERSION.RELEASE.orEmpty()
}
