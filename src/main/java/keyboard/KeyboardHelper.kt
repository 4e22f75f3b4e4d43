/*
 * Reports soft keyboard visibility changes to a Listener by watching window insets on the
 * activity's decor view. attach installs the insets listener. shown remembers the last state, so
 * the listener hears only transitions, not every inset pass. setListener may come before or after
 * attach, because the listener is read on each callback.
 */
package keyboard

import android.app.Activity
import android.os.Build
import android.view.View
import android.view.WindowInsets

/**
 * Tells its listener when the soft keyboard of an activity's window shows or hides, from the
 * window insets.
 */
class KeyboardHelper {
    interface Listener {
        fun onKeyboardHidden()

        /**
         * value is the keyboard height in pixels.
         */
        fun onKeyboardShown(value: Int)
    }

    private var listener: Listener? = null
    private var shown = false

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    fun attach(activity: Activity) {
        activity.window.decorView.setOnApplyWindowInsetsListener { view, insets ->
            val height = keyboardHeight(view, insets)
            // Only a change between zero and non-zero height fires; a height change while the
            // keyboard stays shown is not reported.
            if ((height > 0) != shown) {
                shown = height > 0
                if (shown) listener?.onKeyboardShown(height) else listener?.onKeyboardHidden()
            }
            // Passing the insets on keeps the view's default inset handling.
            view.onApplyWindowInsets(insets)
        }
    }

    /**
     * Before API 30 the keyboard is taken to be a bottom inset above a quarter of the window.
     */
    @Suppress("DEPRECATION")
    private fun keyboardHeight(view: View, insets: WindowInsets): Int {
        if (Build.VERSION.SDK_INT >= 30) {
            val ime = WindowInsets.Type.ime()
            return if (insets.isVisible(ime)) insets.getInsets(ime).bottom else 0
        }
        // Example: with a root height of 2000, a bottom inset of 120 gives 0, and 800 gives 800.
        return insets.systemWindowInsetBottom.takeIf { it > view.rootView.height / 4 } ?: 0
    }
}
