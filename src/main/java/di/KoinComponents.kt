/*
 * Aliases only: both names are the same type, KoinComponent2, and can be used interchangeably.
 */
package di

import app.koin.KoinComponent2

/** Names the SDK's views also use for KoinComponent2. */
typealias BeaconKoinComponent = KoinComponent2
typealias DiComponent = KoinComponent2
