/*
 * Lets tests act as the Dart side of the app's Flutter engine. The helpers start the engine, make
 * method calls and catch their answers, record calls coming from the platform, and drain the main
 * looper where posted platform messages wait. Answers are read right after each call returns, so
 * they rely on replies arriving synchronously.
 */
package testing

import android.app.Activity
import android.os.Looper
import flutterinit.FlutterInitializer
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** What a method call answered when it was not implemented. */
object NotImplemented

/**
 * Starts the app's engine as the splash does, in a process where none is cached yet (Robolectric
 * keeps statics from one test to the next, the application it does not).
 */
fun startEngine(): FlutterEngine {
    // Clearing first makes init build a new engine instead of finding one a previous test left
    // behind, possibly destroyed.
    FlutterEngineCache.getInstance().clear()
    FlutterInitializer.init(Robolectric.buildActivity(Activity::class.java).get())
    // init is expected to cache the engine under ENGINE_ID; the !! fails the test if it did not.
    return FlutterEngineCache.getInstance().get(FlutterInitializer.ENGINE_ID)!!
}

/** Calls a method as Dart does and gives its answer: the result, NotImplemented, or the error's list. */
fun BinaryMessenger.call(channel: String, method: String, arguments: Any? = null): Any? {
    var answer: Any? = null
    MethodChannel(this, channel).invokeMethod(method, arguments, object : MethodChannel.Result {
        override fun success(result: Any?) {
            answer = result
        }

        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
            answer = listOf(errorCode, errorMessage, errorDetails)
        }

        override fun notImplemented() {
            answer = NotImplemented
        }
    })
    return answer
}

/** Records the method calls that reach Dart on a channel, as "method arguments". */
fun BinaryMessenger.listen(channel: String): MutableList<String> {
    val calls = mutableListOf<String>()
    MethodChannel(this, channel).setMethodCallHandler { call, result ->
        calls.add("${call.method} ${call.arguments}")
        result.success(null)
    }
    return calls
}

/**
 * Runs every task queued on the main looper, such as events that the plugins post to the main
 * thread.
 */
fun idleMain() = shadowOf(Looper.getMainLooper()).idle()
