/*
 * checkSelfPermission is compared with PERMISSION_GRANTED, so
 * hasPermission(Manifest.permission.CAMERA) is false when the permission was denied or never asked
 * for.
 */
package com.melvinia.common.permissions

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

/** Answers whether the app holds a permission. */
class PermissionsManager(private val context: Context) {
    fun hasPermission(permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
}
