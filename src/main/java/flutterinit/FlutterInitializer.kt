/*
 * Creates one FlutterEngine per process with the ijk video, media and gamepad plugins, caches it
 * under ENGINE_ID, and starts NetworkMonitor alongside it.
 */
package flutterinit

import android.app.Activity
import app.ijkplayer.IjkVideoPlugin
import fenriria.flutter.FlutterMediaPlugin
import gamepad.GamepadFlutterPlugin
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.FlutterEngineCache
import network.NetworkMonitor

/**
 * Makes the app's one Flutter engine, with its plugins, and caches it under ENGINE_ID.
 */
object FlutterInitializer {
    const val ENGINE_ID = "main_engine_id"

    /**
     * Only the first call in a process does the work; later calls find the engine cached.
     */
    fun init(activity: Activity) {
        val cache = FlutterEngineCache.getInstance()
        if (cache.contains(ENGINE_ID)) {
            return
        }
        // The application context keeps the long-lived engine from holding on to the activity.
        val context = activity.applicationContext
        val engine = FlutterEngine(context)
        engine.plugins.add(IjkVideoPlugin())
        engine.plugins.add(FlutterMediaPlugin())
        engine.plugins.add(GamepadFlutterPlugin())
        // Cached only after all plugins are added, so whoever finds the engine gets it fully set
        // up.
        cache.put(ENGINE_ID, engine)
        // Runs only on the path that creates the engine, so the connectivity receiver is
        // registered once per process.
        NetworkMonitor.start(context)
    }
}
