/*
 * Builds a CaptureProvider that rechecks the API level, window focus and the view's capture on
 * each call.
 */
package capture

import android.app.Activity
import android.os.Build
import android.view.View

object CaptureProviderFactory {
    /**
     * Pointer capture exists from API 26; before that the view never holds it.
     */
    fun create(activity: Activity, view: View): CaptureProvider = object : CaptureProvider {
        // Checked live on every call, not cached, and also requires window focus.
        override fun hasPointerCapture(): Boolean =
            Build.VERSION.SDK_INT >= 26 && activity.hasWindowFocus() && view.hasPointerCapture()
    }
}
