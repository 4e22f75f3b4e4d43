/*
 * Callbacks a player sends to whatever displays it; every method except onStart and onRendering
 * must be implemented.
 */
package listener

/**
 * Player callbacks. onStart and onRendering have empty defaults, so a listener may skip them.
 */
interface PlayListener {
    fun onStart(videoUrl: String) {}

    fun onPrepared()

    /**
     * The first video frame is on screen.
     */
    fun onRendering() {}

    fun onError(code: Int, msg: String)

    fun onPause()

    fun onResume()

    fun onCompletion()

    /**
     * A message from the player's native side.
     */
    fun onInfo(what: Int, arg1: Int, data: ByteArray)

    fun onNetworkChanged(isConnected: Boolean)

    fun onRenderReleased()
}
