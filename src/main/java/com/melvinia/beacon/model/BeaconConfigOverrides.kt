/*
 * Only the fields that are set replace remote values; enablePreviousMessages is not nullable and
 * defaults to true.
 */
package com.melvinia.beacon.model

/**
 * Values the host app sets over the Beacon's remote config; a null field keeps the remote value.
 */
data class BeaconConfigOverrides(
    val docsEnabled: Boolean? = null,
    val messagingEnabled: Boolean? = null,
    val chatEnabled: Boolean? = null,
    val focusMode: FocusMode? = null,
    val color: String? = null,
    val enablePreviousMessages: Boolean = true
)

/**
 * Returns a new instance each call, with every nullable field null and enablePreviousMessages
 * true.
 */
fun emptyBeaconConfigOverrides() = BeaconConfigOverrides()
