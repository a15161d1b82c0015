package com.melvinia.beacon.internal.domain.model

/**
 * A support agent shown on the Beacon's screens.
 */
data class BeaconAgent(
    val name: String? = null,
    val initials: String = "",
    val image: String? = null
)
