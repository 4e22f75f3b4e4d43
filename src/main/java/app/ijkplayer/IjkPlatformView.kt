/*
 * Bridges one native video player view into Flutter as a platform view. bindChannel must run
 * before traffic flows: calls arriving on the bound channel are dispatched to the player view, and
 * the same channel carries the player's callbacks back to Dart through send. Until then channel is
 * null, so every callback is dropped. dispose stops playback when Flutter discards the view.
 */
package app.ijkplayer

import android.content.Context
import android.view.View
import com.talmero.flutter_ijkplayer.IjkPlayerView
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.PlatformView
import listener.PlayListener
import logging.Logger
import model.LiveEntry
import model.RenderMode

/**
 * Platform view holding one IjkPlayerView. Each method call on its channel drives the player view
 * call of the same name; every player callback goes back to Dart on that channel.
 */
class IjkPlatformView(context: Context, viewId: Int, params: Map<String?, Any?>) : PlatformView, PlayListener {

    private val playerView = IjkPlayerView(context)
    /**
     * Null until bindChannel runs; send drops callbacks while it is null.
     */
    private var channel: MethodChannel? = null

    init {
        Logger.log(TAG, "create viewId:$viewId params:$params")
        // Registers this view as the player's listener, so each PlayListener callback below
        // reaches send.
        playerView.addListener(this)
    }

    /**
     * Each call runs the player view call of the same name and answers with its result. Calls
     * that read a value set it first when an argument comes with them.
     */
    fun bindChannel(channel: MethodChannel, channelID: Int) {
        Logger.log(TAG, "bindChannel channelID:$channelID")
        // Kept so the player callbacks go back to Dart on the same channel that carries the calls.
        this.channel = channel
        channel.setMethodCallHandler { call, result ->
            val arg = call.arguments
            val answer: Any? = when (call.method) {
                "setLiveEntry" -> (arg as Map<*, *>).let {
                    // url must arrive as a String or the cast throws; playerOptionEnabled falls
                    // back to true when it is missing or not a Boolean.
                    playerView.setLiveEntry(LiveEntry(it["url"] as String, it["playerOptionEnabled"] as? Boolean ?: true))
                }
                "startPlay" -> playerView.startPlay()
                "stopPlay" -> playerView.stopPlay(arg as? Boolean ?: true)
                "pause" -> playerView.pause()
                "resume" -> playerView.resume()
                "setMute" -> playerView.setMute(arg as Boolean)
                "volume" -> {
                    // A null argument makes this a pure read. Any number, int or double, is
                    // narrowed to Float for the setter, and the result is widened to Double so
                    // Dart gets a double: 1 becomes 1.0f, then 1.0.
                    if (arg != null) playerView.volume = (arg as Number).toFloat()
                    playerView.volume.toDouble()
                }
                "isLooping" -> {
                    // Same set-then-read pattern as volume: the answer is the value after any
                    // change.
                    if (arg != null) playerView.isLooping = arg as Boolean
                    playerView.isLooping
                }
                "isPlaying" -> playerView.isPlaying()
                "renderMode" -> {
                    // The string must match a RenderMode constant exactly or valueOf throws; the
                    // answer is the constant's name, so Dart always gets a String back.
                    if (arg != null) playerView.renderMode = RenderMode.valueOf(arg as String)
                    playerView.renderMode.name
                }
                else -> return@setMethodCallHandler result.notImplemented()
            }
            // Calls with no return value yield Unit, which the codec cannot encode, so they answer
            // null; unknown methods already returned through notImplemented.
            result.success(answer.takeUnless { it == Unit })
        }
    }

    override fun getView(): View = playerView

    override fun dispose() {
        Logger.log(TAG, "dispose")
        playerView.stopPlay(true)
    }

    override fun onStart(videoUrl: String) = send("onStart", videoUrl)

    override fun onPrepared() = send("onPrepared", null)

    override fun onRendering() = send("onRendering", null)

    override fun onError(code: Int, msg: String) = send("onError", mapOf("code" to code, "msg" to msg))

    override fun onPause() = send("onPause", null)

    override fun onResume() = send("onResume", null)

    override fun onCompletion() = send("onCompletion", null)

    override fun onInfo(what: Int, arg1: Int, data: ByteArray) =
        send("onInfo", mapOf("what" to what, "arg1" to arg1, "data" to data))

    override fun onNetworkChanged(isConnected: Boolean) = send("onNetworkChanged", isConnected)

    override fun onRenderReleased() = send("onRenderReleased", null)

    /**
     * With no channel bound yet, the event is dropped.
     */
    private fun send(method: String, arguments: Any?) {
        channel?.invokeMethod(method, arguments)
    }

    companion object {
        private const val TAG = "IjkPlatformView"
    }
}
