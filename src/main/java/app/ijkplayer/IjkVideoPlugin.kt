/*
 * Registers a Flutter plugin that hands out numbered method channels and a view factory that
 * attaches each channel to a new IjkPlatformView. Dart calls "create" on the controller channel to
 * get a channelID, then creates the platform view with that ID in its params, and later calls
 * "dispose". The channels map links these calls.
 */
package app.ijkplayer

import android.content.Context
import androidx.collection.ArrayMap
import logging.Logger
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory
import java.util.concurrent.atomic.AtomicInteger

class IjkVideoPlugin: FlutterPlugin, MethodCallHandler {

    private var pluginBinding: FlutterPlugin.FlutterPluginBinding? = null
    /**
     * Incremented before use, so the first ID is 1; the third create yields 3 and
     * "plugins.flutter.io/ijk_video_3".
     */
    private val channelCounter = AtomicInteger()
    /**
     * Keyed by channelID; dispose stores null under the key instead of removing it.
     */
    private val channels = ArrayMap<Int, MethodChannel?>()

    private lateinit var mChannel: MethodChannel

    companion object {
        private const val PLUGIN_NAME = "FlutterIjkVideoplayerPlugin"
    }

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        this.pluginBinding = binding
        mChannel = MethodChannel(binding.binaryMessenger, "plugins.flutter.io/ijk_videoplayer_controller")
        mChannel.setMethodCallHandler(this)

        binding.platformViewRegistry.registerViewFactory(
            "plugins.flutter.io/ijk_videoplayer",
            object: PlatformViewFactory(StandardMessageCodec.INSTANCE) {
                override fun create(context: Context, viewId: Int, args: Any?): PlatformView {
                    // The params must hold an Int channelID from an earlier "create". An unknown
                    // or disposed ID makes channel!! throw.
                    val params = args as Map<String?, Any?>
                    val channelID = params["channelID"] as Int
                    val channel = channels[channelID]
                    return IjkPlatformView(context, viewId, params).also {
                        it.bindChannel(channel!!, channelID)
                    }
                }
            }
        )
    }

    override fun onMethodCall(call: MethodCall, result: Result) {
        Logger.log(PLUGIN_NAME, "onMethodCall call:${call.method}()")
        when(call.method) {
            "create" -> {
                val channelID = channelCounter.addAndGet(1)
                MethodChannel(pluginBinding!!.binaryMessenger, "plugins.flutter.io/ijk_video_$channelID").also {
                    Logger.log(PLUGIN_NAME, "onMethodCall create channelID:$channelID")
                    channels[channelID] = it
                }
                result.success(mapOf("channelID" to channelID))
            }
            "dispose" -> {
                val channelID = (call.arguments as Map<*, *>)["channelID"] as Int
                // Leaves a null entry, so a view created later with this ID fails at channel!!.
                channels[channelID]?.setMethodCallHandler(null)
                channels[channelID] = null
                result.success(null)
            }
            else -> result.notImplemented()
        }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Only the controller channel is detached; per-video channels stay in the map.
        mChannel.setMethodCallHandler(null)
    }
}
