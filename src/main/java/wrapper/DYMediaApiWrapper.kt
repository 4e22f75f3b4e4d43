/*
 * Forwards MediaApi calls to one SDK session, attaching a render view's surface as the preview
 * window on resume and detaching it on pause.
 */
package wrapper

import com.dy.fenriria.api.FenriRiaAPI
import com.dy.fenriria.api.FenriRiaEvent
import com.dy.fenriria.render.RendererCommon
import mediaapi.MediaApi
import render.MediaRenderView
import yunpb.nano.NodeExt.NodeInfo

/**
 * MediaApi over the SDK session of a session type; the session's events go to callback. Without
 * an initialised SDK there is no session and every call does nothing.
 */
class DYMediaApiWrapper(sessionType: Int, callback: FenriRiaEvent) : MediaApi {
    /**
     * createSession may give null, and the callback is added only to a session that exists, once
     * per wrapper.
     */
    private val session = FenriRiaAPI.instance().createSession(sessionType.toLong())?.also { it.addCallBack(callback) }

    override fun initSession(node: NodeInfo, token: String): Boolean =
        session?.connect(node.ip, node.port, token) ?: false

    override fun resume(renderView: MediaRenderView?) {
        renderView?.let {
            // The render is initialised before its view becomes the preview window, and the window
            // is set before resume is called.
            it.initRender(null, null)
            session?.setPreviewWindow(it.mediaRenderView)
        }
        session?.resume()
    }

    override fun pause(renderView: MediaRenderView?) {
        session?.pause()
        // Only the window this render view owns is cleared, so pausing a view that is no longer
        // attached leaves another view's window in place.
        if (renderView != null && session?.previewWindow === renderView.mediaRenderView) {
            session.setPreviewWindow(null)
        }
    }

    override fun setScaleMode(mode: RendererCommon.ScalingType) {
        session?.setScaleMode(mode)
    }

    override fun sendTouch(x: Float, y: Float) {
        session?.sendTouch(x, y)
    }

    override fun sendZoom(begin: Boolean, span: Float, scale: Float) {
        session?.sendZoom(begin, span, scale)
    }
}
