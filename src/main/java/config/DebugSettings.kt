/*
 * Reads the debuggable flag from the application info of BaseApp's context.
 */
package config

import android.content.pm.ApplicationInfo
import com.tcloud.core.app.BaseApp

object DebugSettings {
    /**
     * True for a debuggable build of the app.
     */
    fun isDebugMode(): Boolean =
        BaseApp.getContext().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
}
