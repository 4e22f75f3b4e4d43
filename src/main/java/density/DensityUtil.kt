/*
 * Converts dp to pixels with the display density: at density 2.75, 10dp gives 27.5, plus 0.5,
 * truncated to 28px.
 */
package density

import android.content.Context

object DensityUtil {
    /**
     * Converts dp to whole pixels with the screen density, rounding to the nearest pixel.
     */
    fun dpToPx(context: Context, dp: Float): Int =
        (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
