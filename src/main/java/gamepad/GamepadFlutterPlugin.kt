/*
 * Registers the plugin with the Flutter engine: it answers the platform-version call, serves the
 * connected-gamepads query and watches the activity lifecycle. When an activity whose simple class
 * name equals activityName is created, it adds an invisible full-window view to the top activity's
 * decor view on the main thread. That view turns motion and key events into gamepad messages sent
 * back to Flutter. A keyboard helper puts focus back on the view when the soft keyboard hides. The
 * callbacks registered on attach are removed on detach.
 */
package gamepad

import android.app.Activity
import android.app.Application
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.FrameLayout
import bluetooth.BluetoothProxy
import capture.CaptureProvider
import capture.CaptureProviderFactory
import com.tcloud.core.app.BaseApp
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import keyboard.KeyboardHelper
import logging.Logger
import threading.ThreadUtils

class GamepadFlutterPlugin : FlutterPlugin, MethodCallHandler {
  /// The MethodChannel that will the communication between Flutter and native Android
  ///
  /// This local reference serves to register the plugin with the Flutter Engine and unregister it
  /// when the Flutter Engine is detached from the Activity
  private lateinit var channel: MethodChannel
  private val tag = "GamepadFlutterPlugin"
  // Simple class name of the activity that gets the input overlay
  private val activityName = "MainActivity"
  /**
   * Assigned in onAttachedToEngine and read in onDetachedFromEngine, so detaching without a prior
   * attach throws an uninitialized lateinit error.
   */
  private lateinit var lifecycleCallbacks: Application.ActivityLifecycleCallbacks
  /**
   * Runs on every engine attachment. The lifecycle callbacks it registers are unregistered in
   * onDetachedFromEngine.
   */
  override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
    // The channel name must match the one the Dart side opens.
    channel = MethodChannel(flutterPluginBinding.binaryMessenger, "gamepad_flutter")
    channel.setMethodCallHandler(this)
    // The gamepad query is served on its own message channel, separate from the gamepad_flutter
    // method channel.
    GamepadNativeApi.setUp(flutterPluginBinding.binaryMessenger, ConnectedGamepadsProvider())

    // Callbacks go on the application object, so they are told about every activity of the app,
    // not only the one hosting Flutter.
    val application = BaseApp.gContext
    lifecycleCallbacks = createLifecycleCallbacks(flutterPluginBinding)
    application.registerActivityLifecycleCallbacks(lifecycleCallbacks)
  }

  /**
   * Only getPlatformVersion is served, replying with "Android " followed by the release string;
   * any other method name gets notImplemented.
   */
  override fun onMethodCall(call: MethodCall, result: Result) {
    if (call.method == "getPlatformVersion") {
      result.success("Android ${Build.VERSION.RELEASE}")
    } else {
      result.notImplemented()
    }
  }

  /**
   * Runs the overlay setup through ThreadUtils on the main thread, where Android allows view
   * changes.
   */
  private fun attachListener(gameEventListener: OnGamepadEventListener) {
    ThreadUtils.runOnMainThread {
      addInputOverlay(gameEventListener)
    }
  }

  private fun addInputOverlay(gameEventListener: OnGamepadEventListener) {
    // Uses whatever activity is on top of the app stack when this runs; if there is none, nothing
    // is added.
    val act = BaseApp.gStack.topActivity()?:return
    Logger.log(tag, "addBluetooth device listener")
    println("addBluetooth device listener")
    // The cast throws if the decor view is not a FrameLayout.
    val layout = act.window.decorView as FrameLayout
    // Transparent view that captures gamepad input and forwards it to Flutter
    val overlay = object: FrameLayout(act) {
      // One capture provider and one Bluetooth proxy per overlay, shared by every input path
      // below.
      val captureProvider: CaptureProvider = CaptureProviderFactory.create(act, this)
      val bluetoothProxy: BluetoothProxy = BluetoothProxy { _, _ -> }

      fun enablePointerCapture() {
        // Pointer capture and the focus-highlight setting need API 26; on older devices the
        // overlay gets only generic motion and key events.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
          isFocusable = true
          defaultFocusHighlightEnabled = false

          // Captured pointer events take the same path as generic motion events.
          setOnCapturedPointerListener { _, event ->
            bluetoothProxy.handleMotionEvent(event, captureProvider, gameEventListener)
          }
        }
      }

      // The proxy's return value tells Android whether the event was consumed.
      override fun onGenericMotionEvent(event: MotionEvent): Boolean {
        return bluetoothProxy.handleMotionEvent(event, captureProvider, gameEventListener)
      }

      // Keys are seen before the input method; down maps to pressed true, up to pressed false, and
      // any other action falls back to default handling.
      override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {
        when(event.action){
          KeyEvent.ACTION_DOWN-> return  bluetoothProxy.handleKeyEvent(keyCode,
              event, true, captureProvider, gameEventListener)
          KeyEvent.ACTION_UP->return  bluetoothProxy.handleKeyEvent(keyCode,
              event, false, captureProvider, gameEventListener)
          else -> return super.onKeyPreIme(keyCode, event)
        }
      }
    }
    // Transparent, and the next settings let the overlay take focus in touch mode while its
    // children never take focus.
    overlay.setBackgroundColor(Color.TRANSPARENT)
    overlay.setClipChildren(false)
    overlay.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS)
    overlay.setFocusable(false)
    overlay.setFocusableInTouchMode(true)
    overlay.enablePointerCapture()
    // When the soft keyboard hides, focus is requested back on the overlay so key events reach its
    // onKeyPreIme again.
    val keyboardHelper = KeyboardHelper()
    keyboardHelper.attach(act)
    keyboardHelper.setListener(object: KeyboardHelper.Listener {
      override fun onKeyboardHidden() {
        println("onKeyboardHidden")
        Logger.log(tag, "onKeyboardHidden")
        overlay.requestFocus()
      }

      override fun onKeyboardShown(value: Int) {
        println("onKeyboardShown value:${value}")
        Logger.log(tag, "onKeyboardHidden")
      }
    })
    // Index 0 puts the overlay first among the decor view's children, so it is drawn beneath the
    // existing content; MATCH_PARENT sizes it to the whole window.
    layout.addView(overlay, 0, FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT
    ))
  }

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    channel.setMethodCallHandler(null)
    BaseApp.gContext.unregisterActivityLifecycleCallbacks(lifecycleCallbacks)
  }


  /**
   * Each creation of a matching activity builds a new event listener over this binding's messenger
   * and adds another overlay; the other lifecycle events only log or do nothing.
   */
  fun createLifecycleCallbacks(binding: FlutterPlugin.FlutterPluginBinding): Application.ActivityLifecycleCallbacks {
    return  object: Application.ActivityLifecycleCallbacks{
      override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
        Logger.log(tag, "onActivityCreated activity:${activity}")
        // Only the simple class name is compared, so an activity of that name in any package
        // matches.
        if (activity::class.java.simpleName == activityName){
          attachListener(OnGamepadEventListener(binding.binaryMessenger))
        }
      }
      override fun onActivityStarted(activity: Activity) {

      }

      override fun onActivityResumed(activity: Activity) {
      }

      override fun onActivityPaused(activity: Activity) {
      }

      override fun onActivityStopped(activity: Activity) {
        Logger.log(tag, "onActivityStopped activity:${activity}")
      }

      override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {
      }

      override fun onActivityDestroyed(activity: Activity) {
      }
    }
  }
}
