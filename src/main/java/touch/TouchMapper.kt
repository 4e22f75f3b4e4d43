/*
 * Undoes view zoom on a touch point: at scale 2, x 400 maps to 200.
 */
package touch

import android.util.Pair

object TouchMapper {
    /**
     * Maps a point on the zoomed view back to the picture at scale 1.
     */
    fun map(scaleX: Float, scaleY: Float, x: Float, y: Float): Pair<Float, Float> = Pair(x / scaleX, y / scaleY)
}
