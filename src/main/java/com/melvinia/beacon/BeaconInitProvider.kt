/*
 * The system creates content providers before Application.onCreate, so onCreate here stores a
 * datastore before host code can run. It reads the manifest flag first and stores nothing when the
 * flag is false. The query and change methods return null or 0, because the provider serves no
 * data.
 */
package com.melvinia.beacon

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import app.core.PrefsBeaconDatastore

/**
 * Creates Beacon's datastore when the app process starts (declared in the manifest), so that
 * Beacon.Builder().build() works without withContext. The meta-data
 * "com.melvinia.beacon.AUTO_INIT" set to false turns this off.
 */
class BeaconInitProvider : ContentProvider() {

    override fun onCreate(): Boolean {
        // Without a context, the provider reports failure and nothing is stored.
        val context = context ?: return false
        if (autoInitEnabled(context)) {
            Beacon.setDatastore(initDataStore(context))
        }
        return true
    }

    private fun autoInitEnabled(context: Context): Boolean {
        // GET_META_DATA is needed for metaData to be filled; a missing bundle and a missing key
        // both count as enabled.
        val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        return info.metaData?.getBoolean(AUTO_INIT, true) ?: true
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? = null
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int = 0

    companion object {
        private const val AUTO_INIT = "com.melvinia.beacon.AUTO_INIT"
        private const val PREFS_NAME = "com.melvinia.beacon.prefs"

        /**
         * The application context keeps the preferences from holding on to any screen, and appId
         * is set to the package name on every call.
         */
        fun initDataStore(context: Context): BeaconDatastore = PrefsBeaconDatastore(
            context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        ).apply { appId = context.packageName }

        /**
         * The datastore Beacon's public calls use, for the SDK's Koin graph.
         */
        internal fun datastore(): BeaconDatastore = Beacon.datastore()
    }
}
