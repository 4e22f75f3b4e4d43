/*
 * Tracks connectivity by caching the last known state, refreshed on each connectivity broadcast
 * and passed to the optional callback.
 */
package com.qualara.lib.compass.stat.network

import callback.NetworkChangeCallback
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import netutil.NetworkUtil

class CompassNetworkReceiver(var compassNetWorkChangeCallBack: NetworkChangeCallback?):BroadcastReceiver() {

    /**
     * Null until the first check or first broadcast; isConnected queries NetworkUtil only then.
     */
    private var cachedConnected: Boolean? = null

    fun isConnected(context: Context?):Boolean{
        if (cachedConnected == null){
            cachedConnected = NetworkUtil.isConnected(context)
        }
        return cachedConnected ?: false
    }

    override fun onReceive(context: Context?, intent: Intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION == intent.action) {
            // Updates the cache before notifying, so isConnected called inside the callback sees
            // the new state.
            cachedConnected = NetworkUtil.isConnected(context)
            compassNetWorkChangeCallBack?.onNetworkChanged(cachedConnected ?: false)
        }
    }

}
