/*
 * Contract for one game media session. initSession connects it; resume and pause then attach and
 * detach a render view. setScaleMode, sendTouch and sendZoom pass view settings and input to the
 * session.
 */
package mediaapi

import com.dy.fenriria.render.RendererCommon
import render.MediaRenderView
import yunpb.nano.NodeExt.NodeInfo

/**
 * One media session of the game media service.
 */
interface MediaApi {
    /**
     * Connects the session to the node with the node's token; false when it cannot.
     */
    fun initSession(node: NodeInfo, token: String): Boolean

    /**
     * Starts the session again, drawing into the render view.
     */
    fun resume(renderView: MediaRenderView?)

    /**
     * Stops the session and detaches the render view from it.
     */
    fun pause(renderView: MediaRenderView?)

    /**
     * Chooses how the picture is scaled into the render view.
     */
    fun setScaleMode(mode: RendererCommon.ScalingType)

    fun sendTouch(x: Float, y: Float)

    /**
     * A zoom gesture: begin true when it starts, false when it ends.
     */
    fun sendZoom(begin: Boolean, span: Float, scale: Float)
}
