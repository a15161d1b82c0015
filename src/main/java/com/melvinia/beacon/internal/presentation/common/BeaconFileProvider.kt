/*
 * Gives the SDK a FileProvider subclass of its own.
 */
package com.melvinia.beacon.internal.presentation.common

import androidx.core.content.FileProvider

/** The help SDK's own FileProvider (manifest authority: the app's package + [authoritySuffix]). */
internal class BeaconFileProvider : FileProvider() {
    companion object {
        /**
         * The suffix begins with a dot and is appended straight after the package name.
         */
        fun authoritySuffix() = ".hs_beacon_file_provider"
    }
}
