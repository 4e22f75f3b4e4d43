/*
 * Logging facade over android.util.Log at info, debug, warn and error levels, plus the location
 * where the native player's log file goes.
 */
package logging

import android.util.Log
import com.tcloud.core.app.BaseApp
import java.io.File

/**
 * Writes through android.util.Log. info and df take String.format arguments; a message without
 * arguments is written as it is, so a '%' in it is kept.
 */
object Logger {
    /**
     * Folder under the app's files directory that the native player writes its log into.
     */
    val logDir: String
        get() = BaseApp.getContext().filesDir.absolutePath + File.separator + "logs" + File.separator

    /**
     * File name inside logDir.
     */
    const val logFile = "ijkplayer.log"

    fun log(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    fun df(tag: String, format: String, vararg args: Any?) {
        // args arrives as an array, and format spreads it back into String.format: df(tag, "fps
        // %d", 30) logs "fps 30".
        Log.d(tag, format(format, args))
    }

    fun info(tag: String, format: String, vararg args: Any?) {
        Log.i(tag, format(format, args))
    }

    fun warn(tag: String, msg: String) {
        Log.w(tag, msg)
    }

    fun error(tag: String, msg: String) {
        Log.e(tag, msg)
    }

    private fun format(format: String, args: Array<out Any?>): String =
        if (args.isEmpty()) format else String.format(format, *args)
}
