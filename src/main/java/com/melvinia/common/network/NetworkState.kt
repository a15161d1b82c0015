/*
 * Immutable snapshot of connectivity, disconnected unless stated otherwise.
 */
package com.melvinia.common.network

data class NetworkState(
    val isConnected: Boolean = false
)
