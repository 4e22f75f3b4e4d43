/*
 * Checks connectivity through the deprecated activeNetworkInfo API.
 */
package netutil

import android.content.Context
import android.net.ConnectivityManager

object NetworkUtil {
    /**
     * Whether the context's active network is connected. False without a context.
     */
    @Suppress("DEPRECATION")
    fun isConnected(context: Context?): Boolean {
        val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        // A missing manager or no active network also reads as false.
        return manager?.activeNetworkInfo?.isConnected ?: false
    }
}
