/*
 * Single-method interface, so a Kotlin lambda can serve as a connectivity-change callback.
 */
package callback

fun interface NetworkChangeCallback {
    fun onNetworkChanged(isConnected: Boolean)
}
