/*
 * Wraps the MediaApi picked for a session type. initSession must run first; until it finds an api,
 * resume and pause do nothing.
 */
package session

import com.talmero.dygamemedia.lib.api.GameMediaSvr
import logging.Logger
import mediaapi.MediaApi
import render.MediaRenderView
import yunpb.nano.NodeExt.NodeInfo

/**
 * Runs a view's media session through the MediaApi of its session type.
 */
class MediaSessionHelper {
    /**
     * Keeps the previous api when a later initSession finds none for its type.
     */
    private var mediaApi: MediaApi? = null

    /**
     * False when the session type has no MediaApi or the session cannot connect.
     */
    fun initSession(sessionType: Int, node: NodeInfo, token: String): Boolean {
        val api = GameMediaSvr.getInstance().getMediaApi(sessionType)
        if (api == null) {
            Logger.warn(TAG, "initSession no MediaApi for sessionType:$sessionType")
            return false
        }
        // Stored even if connecting then fails, so resume and pause still reach this api.
        mediaApi = api
        return api.initSession(node, token)
    }

    fun resume(renderView: MediaRenderView?) {
        mediaApi?.resume(renderView)
    }

    fun pause(renderView: MediaRenderView?) {
        mediaApi?.pause(renderView)
    }

    companion object {
        private const val TAG = "MediaSessionHelper"
    }
}
