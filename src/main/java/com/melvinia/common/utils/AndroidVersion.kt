/*
 * Both checks include the version itself: on API 29, Q.orLower() and Q.orGreater() are both true.
 */
package com.melvinia.common.utils

import android.os.Build

/** An Android version, compared with the one the device runs. */
enum class AndroidVersion(private val apiLevel: Int) {
    M(Build.VERSION_CODES.M),
    Q(Build.VERSION_CODES.Q);

    fun orLower() = Build.VERSION.SDK_INT <= apiLevel

    fun orGreater() = Build.VERSION.SDK_INT >= apiLevel
}
