package com.melvinia.beacon.internal.domain.model

/** An agent shown to the customer (name may be missing; initials always set). */
data class BeaconAgent(
    val name: String?,
    val initials: String,
    val image: String?
)
