/*
 * Shared helpers for running work on a background pool or on the main thread.
 */
package threading

import android.os.Handler
import android.os.Looper
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object ThreadUtils {
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * A cached pool creates threads on demand and reuses idle ones, with no upper bound.
     */
    private val executor: ExecutorService = Executors.newCachedThreadPool()

    /**
     * Runs the block on a background thread.
     */
    fun execute(block: () -> Unit) {
        executor.execute(block)
    }

    /**
     * Runs the block at once when called on the main thread, else posts it there.
     */
    fun runOnMainThread(block: () -> Unit) {
        // Called on the main thread, the block runs before this returns; called from a worker, it
        // runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) block() else post(block)
    }

    fun runOnMainDelayed(block: () -> Unit, delayMillis: Long) {
        // The delay is in milliseconds and is counted on the main thread's handler.
        mainHandler.postDelayed(block, delayMillis)
    }

    /**
     * Always queues the block on the main thread, even when called there.
     */
    fun post(block: () -> Unit) {
        mainHandler.post(block)
    }
}
