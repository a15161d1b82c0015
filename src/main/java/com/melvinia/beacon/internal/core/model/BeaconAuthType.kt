/*
 * The constants are lower case, so name() yields basic or secure; basic is MessagingConfigApi's
 * default.
 */
package com.melvinia.beacon.internal.core.model

/**
 * basic identifies the customer by install id; secure by the host app's signature.
 */
enum class BeaconAuthType {
    basic,
    secure
}
