/*
 * Hosts the Flutter UI on a cached engine that outlives the activity, initialising the engine
 * before the activity attaches to it.
 */
package com.soltador.game

import android.content.ComponentCallbacks2
import android.os.Bundle
import android.util.Log
import io.flutter.embedding.android.FlutterActivity
import flutterinit.FlutterInitializer

class MainActivity : FlutterActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        //在代码的初始化阶段就初始化flutter引擎
        FlutterInitializer.init(this)
        // Initialisation precedes super.onCreate, where FlutterActivity attaches to its engine.
        super.onCreate(savedInstanceState)
        Log.d(TAG, "onCreate end")
        if (savedInstanceState != null) { //正常启动activity的时候savedInstanceState是空的，只有从后台恢复的时候才不会空
            // On restore from saved state, the renderer is told to release as much memory as
            // possible.
            flutterEngine?.renderer?.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_COMPLETE)
            Log.d(TAG, "onCreate restore, onTrimMemory")
        }
    }

    override fun getCachedEngineId(): String {
        return "main_engine_id"
    }

    override fun shouldDestroyEngineWithHost(): Boolean {
        //退出MainActivity时不销毁缓存的引擎
        return false
    }

    companion object {
        const val TAG = "MainActivity"
    }
}
