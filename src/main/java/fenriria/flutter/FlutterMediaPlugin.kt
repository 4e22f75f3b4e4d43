/*
 * Wires the Flutter engine to the native media code when the plugin attaches. It installs a method
 * channel that answers only the platform-version query, and hands engine and session
 * implementations to MediaEngineApi.setUp and MediaSessionApi.setUp on the same binary messenger.
 * It also registers the factory for the native render view. Detaching clears only the method
 * channel's handler.
 */
package fenriria.flutter

import android.content.Context
import android.os.Build
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import unnamed.MediaEngineApi
import unnamed.MediaEventSender
import unnamed.MediaSessionApi

class FlutterMediaPlugin : FlutterPlugin, MethodCallHandler {
  private lateinit var channel: MethodChannel

  /**
   * Stays null until onAttachedToEngine runs; the application context stored here is what both API
   * implementations receive.
   */
  private var context: Context? = null

  override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
    channel = MethodChannel(flutterPluginBinding.binaryMessenger, "dycloudmedia_flutter_mobile")
    channel.setMethodCallHandler(this)
    context = flutterPluginBinding.applicationContext
    // The engine implementation gets its own MediaEventSender on this messenger, through which
    // session callbacks are pushed back to Dart.
    MediaEngineApi.setUp(
      flutterPluginBinding.binaryMessenger, MediaEngineApiImpl(context,
        MediaEventSender(flutterPluginBinding.binaryMessenger))
    )
    MediaSessionApi.setUp(
      flutterPluginBinding.binaryMessenger, MediaSessionApiImpl(context)
    )
    // Dart code must request this exact view type string to get a MediaPlatformView from the
    // factory.
    flutterPluginBinding.platformViewRegistry.registerViewFactory("plugins.flutter.view/MediaRenderView", MediaRenderViewFactory)
  }

  override fun onMethodCall(call: MethodCall, result: Result) {
    if (call.method == "getPlatformVersion") {
      // Replies with text such as "Android 13"; any other method name gets notImplemented.
      result.success("Android ${Build.VERSION.RELEASE}")
    } else {
      result.notImplemented()
    }
  }

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    channel.setMethodCallHandler(null)
  }


}
