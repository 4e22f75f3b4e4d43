/*
 * Picks the render view implementation from an integer render type.
 */
package render

import android.content.Context
import com.talmero.dygamemedia.lib.render.SurfaceMediaRenderView
import com.talmero.dygamemedia.lib.render.TextureMediaRenderView

object MediaRenderViewFactory {
    /**
     * Any other value, including 0, gets the SurfaceView-based view.
     */
    const val RENDER_TYPE_TEXTURE = 1

    /**
     * A TextureView-based render view for RENDER_TYPE_TEXTURE, a SurfaceView-based one otherwise.
     */
    fun create(renderType: Int, context: Context): MediaRenderView =
        if (renderType == RENDER_TYPE_TEXTURE) TextureMediaRenderView(context) else SurfaceMediaRenderView(context)
}
