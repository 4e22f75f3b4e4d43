/*
 * Registers a CompassNetworkReceiver for connectivity broadcasts and posts each reported state on
 * the shared EventBus as a NetworkChangeEvent.
 */
package network

import android.content.Context
import android.content.IntentFilter
import android.net.ConnectivityManager
import com.qualara.lib.compass.stat.network.CompassNetworkReceiver
import common.EventBusHelper

/**
 * Turns connectivity broadcasts into NetworkChangeEvent posts on the event bus.
 */
object NetworkMonitor {
    class NetworkChangeEvent(private val connected: Boolean) {
        fun isConnected(): Boolean = connected
    }

    @Suppress("DEPRECATION")
    fun start(context: Context) {
        val receiver = CompassNetworkReceiver { EventBusHelper.post(NetworkChangeEvent(it)) }
        // Each call registers another receiver; FlutterInitializer calls this once per process.
        context.registerReceiver(receiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
    }
}
