/*
 * Invokes onUpgrade only when newVersion.compareTo(oldVersion) returns exactly 1; equal or older
 * versions do nothing.
 */
package app.core

import com.melvinia.beacon.internal.core.model.SdkVersion

object VersionUpgrade {

    fun runIfUpgraded(
        oldVersion: SdkVersion,
        newVersion: SdkVersion,
        onUpgrade: () -> Unit
    ) {
        if (newVersion.compareTo(oldVersion) == 1) {
            onUpgrade()
        }
    }
}
