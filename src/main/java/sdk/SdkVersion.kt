/*
 * Reads the versionName of the application's own package from the package manager.
 */
package sdk

import android.app.Application

object SdkVersion {
    /**
     * The version name the application is built with, or null when it has none.
     */
    fun getVersion(application: Application?): String? =
        application?.let { it.packageManager.getPackageInfo(it.packageName, 0).versionName }
}
