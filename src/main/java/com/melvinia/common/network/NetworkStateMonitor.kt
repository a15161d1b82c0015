/*
 * Tracks whether the device has a Wi-Fi or cellular connection and publishes the combined answer
 * as a StateFlow of NetworkState. Two flags are seeded once at construction by querying
 * ConnectivityManager. After that, one callback per transport writes through the setters, and each
 * setter recomputes and emits the OR of both flags. The owner's lifecycle drives registration:
 * callbacks are registered on resume and unregistered on pause, stop and destroy, while onStart
 * re-emits the stored state. Every path checks the ACCESS_NETWORK_STATE permission, so without it
 * both transports read as disconnected.
 */
package com.melvinia.common.network

import android.Manifest
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.melvinia.common.permissions.PermissionsManager
import com.melvinia.common.utils.AndroidVersion
import com.melvinia.common.utils.HsLog
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The default requests match any network with that transport, so the callbacks fire for each Wi-Fi
 * or cellular network separately.
 */
class NetworkStateMonitor(
    private val lifecycleOwner: LifecycleOwner,
    private val connectivityManager: ConnectivityManager,
    private val permissionsManager: PermissionsManager,
    private val wifiNetworkRequest: NetworkRequest =
        NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_WIFI).build(),
    private val cellularNetworkRequest: NetworkRequest =
        NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR).build()
) : DefaultLifecycleObserver {

    /**
     * Starts disconnected whatever the seeded flags say; the real value is first pushed by onStart
     * or a callback.
     */
    private val internalNetworkState = MutableStateFlow(NetworkState(isConnected = false))
    val networkState: StateFlow<NetworkState> = internalNetworkState.asStateFlow()

    /**
     * Queried once, before the callbacks below exist; on Android 10 and later only the active
     * network's transport can read true, so with Wi-Fi active, cellular starts false even if it is
     * also up.
     */
    private var isWifiConnected: Boolean = isNetworkAvailable(NetworkCapabilities.TRANSPORT_WIFI)
    private var isCellularConnected: Boolean = isNetworkAvailable(NetworkCapabilities.TRANSPORT_CELLULAR)

    /**
     * Reads the stored flags, not a fresh system query.
     */
    fun isConnected() = isAnyNetworkAvailable()

    private fun setWifiConnected(value: Boolean) {
        // A missing permission forces false even when the system reports the network available.
        isWifiConnected = value && hasRequiredPermissions()
        HsLog.i("Wifi connected: $isWifiConnected")
        // Only the new Wi-Fi value is passed; cellular falls back to the stored flag, so losing
        // Wi-Fi while cellular is up still emits connected.
        emitNetworkState(isAnyNetworkAvailable(isWifiConnected = isWifiConnected))
        logStatus(isWifiConnected)
    }

    private fun setCellularConnected(value: Boolean) {
        isCellularConnected = value && hasRequiredPermissions()
        HsLog.i("Cellular connected: $isCellularConnected")
        emitNetworkState(isAnyNetworkAvailable(isCellularConnected = isCellularConnected))
        logStatus(isCellularConnected)
    }

    /**
     * onAvailable maps to true and onLost to false, so each callback changes only its own
     * transport's flag.
     */
    private val wifiNetworkCallback = HsNetworkCallback { isAvailable ->
        setWifiConnected(isAvailable)
    }

    private val cellularNetworkCallback = HsNetworkCallback { isAvailable ->
        setCellularConnected(isAvailable)
    }

    // Registered last so that lifecycle callbacks only ever see a fully initialized monitor
    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    override fun onStart(owner: LifecycleOwner) {
        // Callbacks are not registered between onStop and onResume, so changes made while stopped
        // are not in these flags yet.
        val isConnected = isConnected()
        emitNetworkState(isConnected)
        if (!isConnected) {
            logStatus(isConnected = false)
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        // Registering while already registered throws, so every path that pauses the owner must
        // unregister first.
        connectivityManager.registerNetworkCallback(wifiNetworkRequest, wifiNetworkCallback)
        connectivityManager.registerNetworkCallback(cellularNetworkRequest, cellularNetworkCallback)
    }

    /**
     * Pause is followed by stop, so the second call finds nothing registered;
     * unregisterNetworkCallback throws for an unknown callback, and the catch below absorbs it.
     */
    override fun onPause(owner: LifecycleOwner) = unregisterNetworkCallback()

    override fun onStop(owner: LifecycleOwner) = unregisterNetworkCallback()

    override fun onDestroy(owner: LifecycleOwner) {
        unregisterNetworkCallback()
        lifecycleOwner.lifecycle.removeObserver(this)
    }

    private fun unregisterNetworkCallback() {
        // An exception from the Wi-Fi call skips the cellular call, and nothing propagates to the
        // lifecycle.
        try {
            connectivityManager.unregisterNetworkCallback(wifiNetworkCallback)
            connectivityManager.unregisterNetworkCallback(cellularNetworkCallback)
        } catch (exception: Exception) {
        }
    }

    /**
     * StateFlow ignores a value equal to the current one, so re-emitting the same connectivity
     * does not notify collectors.
     */
    private fun emitNetworkState(isConnected: Boolean) {
        internalNetworkState.value = NetworkState(isConnected = isConnected)
    }

    private fun isNetworkAvailable(transport: Int): Boolean {
        val isAvailable: Boolean = when {
            !hasRequiredPermissions() -> false
            // Before Android 10 every network is scanned and its legacy type compared;
            // TRANSPORT_WIFI maps to TYPE_WIFI and any other transport to TYPE_MOBILE.
            !AndroidVersion.Q.orGreater() -> {
                connectivityManager.allNetworks.map {
                    connectivityManager.getNetworkInfo(it)
                }.any {
                    it != null && it.type ==
                        transport.toNetworkType() && it.isConnected
                }
            }
            else -> {
                // From Android 10 on, only the active network is checked, and it must have both
                // the transport and the INTERNET capability.
                val network = connectivityManager.activeNetwork
                val actNw = network?.let { connectivityManager.getNetworkCapabilities(it) }
                actNw != null &&
                    actNw.hasTransport(transport) &&
                    actNw.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            }
        }
        HsLog.i("${transport.toTransportName()} available: $isAvailable")
        return isAvailable
    }

    private fun hasRequiredPermissions(): Boolean {
        val permission: String = Manifest.permission.ACCESS_NETWORK_STATE
        val hasPermission: Boolean = permissionsManager.hasPermission(permission)
        if (!hasPermission) {
            HsLog.w("Request permission \"ACCESS_NETWORK_STATE\" to access connectivity status!")
        }
        return hasPermission
    }

    private fun logStatus(isConnected: Boolean) {
        val description: String = if (isConnected) {
            "User has internet connection"
        } else {
            "User is not connected to the internet!"
        }
        HsLog.i(description)
    }

    private fun Int.toTransportName(): String =
        when (this) {
            NetworkCapabilities.TRANSPORT_WIFI -> "WiFi"
            else -> "Cellular"
        }

    private fun Int.toNetworkType(): Int {
        return when (this) {
            NetworkCapabilities.TRANSPORT_WIFI -> ConnectivityManager.TYPE_WIFI
            else -> ConnectivityManager.TYPE_MOBILE
        }
    }

    /**
     * The defaults are the stored flags; each setter overrides one argument with its fresh value.
     */
    private fun isAnyNetworkAvailable(
        isWifiConnected: Boolean = this.isWifiConnected,
        isCellularConnected: Boolean = this.isCellularConnected
    ) = isWifiConnected || isCellularConnected

    /**
     * A null argument leaves that transport unchanged, and non-null values go through the same
     * setters and permission check as real callbacks.
     */
    fun testNetworkChange(wifi: Boolean? = null, cellular: Boolean? = null) {
        wifi?.let { setWifiConnected(it) }
        cellular?.let { setCellularConnected(it) }
    }

    /**
     * Reduces the framework callback to one Boolean lambda; other events, such as capability
     * changes, keep the base class's empty behaviour.
     */
    private class HsNetworkCallback(
        private val onAvailabilityChange: (isAvailable: Boolean) -> Unit
    ) : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            onAvailabilityChange(true)
        }

        override fun onLost(network: Network) {
            onAvailabilityChange(false)
        }
    }
}
