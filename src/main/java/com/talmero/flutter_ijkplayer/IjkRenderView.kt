/*
 * Contract between the player and its drawing surface. The player reports the video size and
 * sample aspect ratio, registers a SurfaceCallback to learn when a RenderHolder appears, changes
 * or goes away, and then hands itself to that holder through setMediaPlayer.
 */
package com.talmero.flutter_ijkplayer

import android.graphics.SurfaceTexture
import android.view.Surface
import android.view.View
import tv.danmaku.ijk.media.player.IMediaPlayer

/**
 * A view the player draws into, sized from the video.
 */
interface IjkRenderView {
    val view: View

    fun setVideoSize(videoWidth: Int, videoHeight: Int)

    fun setVideoSampleAspectRatio(videoSarNum: Int, videoSarDen: Int)

    fun addSurfaceCallback(callback: SurfaceCallback)

    interface SurfaceCallback {
        // A holder stays usable from this call until onSurfaceDestroyed for the same holder.
        fun onSurfaceCreated(holder: RenderHolder, width: Int, height: Int)

        fun onSurfaceChanged(holder: RenderHolder, format: Int, width: Int, height: Int)

        fun onSurfaceDestroyed(holder: RenderHolder)
    }

    interface RenderHolder {
        /**
         * Either property may be null for a holder that has no such object.
         */
        val surfaceTexture: SurfaceTexture?

        val surface: Surface?

        /**
         * Gives the player this holder's surface to draw into.
         */
        fun setMediaPlayer(mp: IMediaPlayer?)
    }
}
