/*
 * Supplies the native view behind a Flutter platform view for one server id. On the first getView
 * it builds a FrameLayout holding a texture render view and binds that view as the preview window
 * of the engine session. dispose removes the id from MediaRenderViewFactory and releases the
 * render view.
 */
package fenriria.flutter

import android.content.Context
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import com.talmero.dygamemedia.lib.render.TextureMediaRenderView
import com.dy.fenriria.api.FenriRiaAPI
import com.dy.fenriria.render.TextureViewRenderer
import io.flutter.plugin.platform.PlatformView
import logging.Logger
import render.MediaRenderView

class MediaPlatformView(
  private val context: Context,
  private val serverId: Long,
) : PlatformView {

  companion object {
    private const val TAG = "MediaPlatformView"
  }

  private var renderView: MediaRenderView? = null
  private var container: FrameLayout? = null

  override fun getView(): View {
    // The container is created once, so later getView calls return the same layout without
    // rebinding the session.
    if (container == null) {
      Logger.log(TAG, "getView init, hashCode:" + hashCode())
      container = FrameLayout(context)
      initRenderView()
    }
    return container!!
  }

  private fun initRenderView() {
    renderView = TextureMediaRenderView(context)
    renderView?.initRender(null, null)
    container!!.addView(
        renderView!!.getMediaRenderView(), FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
    )
    // If no session exists yet for this id, the view is shown unbound. Binding is not retried
    // later, because the container is already set.
    val session = FenriRiaAPI.instance().getSession(serverId)
    Logger.log(TAG, "initRenderView session:" + session)
    // The cast requires getMediaRenderView to return a TextureViewRenderer; any other type throws
    // ClassCastException.
    session?.setPreviewWindow(renderView!!.getMediaRenderView() as TextureViewRenderer)
  }

  override fun dispose() {
    Logger.log(TAG, "dispose, object=${hashCode()}")
    // The factory entry is removed before the render view is released, and only then is the
    // reference dropped.
    MediaRenderViewFactory.removeRenderView(serverId)
    renderView?.release()
    renderView = null
  }
}
