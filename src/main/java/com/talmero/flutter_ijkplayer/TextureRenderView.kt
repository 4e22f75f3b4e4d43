/*
 * Implements IjkRenderView on a TextureView, driven by the SurfaceTexture listener lifecycle. When
 * the texture appears, a Holder wraps it in a Surface and every registered callback hears of it.
 * Size changes are forwarded. On destruction the callbacks hear first, then the Surface is
 * released and the holder cleared. Video size, sample aspect ratio and aspectRatio all feed
 * onMeasure, and each setter requests a new layout so the view resizes at once.
 */
package com.talmero.flutter_ijkplayer

import android.content.Context
import android.graphics.SurfaceTexture
import android.view.Surface
import android.view.TextureView
import android.view.View
import tv.danmaku.ijk.media.player.IMediaPlayer
import kotlin.math.max
import kotlin.math.min

/**
 * TextureView the player draws into. aspectRatio decides its size from the video's: 0 fits inside
 * the parent, 1 fills the parent and crops, 2 keeps the video's own size, 3 matches the parent.
 */
class TextureRenderView(context: Context) : TextureView(context), IjkRenderView,
    TextureView.SurfaceTextureListener {

    /**
     * Zero until setVideoSize; while either side is not positive, onMeasure fills the parent.
     */
    private var videoWidth = 0
    private var videoHeight = 0
    /**
     * Sample aspect ratio numerator and denominator, used only when both are positive.
     */
    private var videoSarNum = 0
    private var videoSarDen = 0
    /**
     * Callbacks are never removed; each one stays registered for every later surface.
     */
    private val callbacks = ArrayList<IjkRenderView.SurfaceCallback>()
    /**
     * Non-null only between onSurfaceTextureAvailable and onSurfaceTextureDestroyed.
     */
    private var holder: Holder? = null

    var aspectRatio = 0
        set(value) {
            field = value
            requestLayout()
        }

    override val view: View
        get() = this

    init {
        surfaceTextureListener = this
    }

    override fun setVideoSize(videoWidth: Int, videoHeight: Int) {
        this.videoWidth = videoWidth
        this.videoHeight = videoHeight
        requestLayout()
    }

    override fun setVideoSampleAspectRatio(videoSarNum: Int, videoSarDen: Int) {
        this.videoSarNum = videoSarNum
        this.videoSarDen = videoSarDen
        requestLayout()
    }

    override fun addSurfaceCallback(callback: IjkRenderView.SurfaceCallback) {
        callbacks.add(callback)
        // A callback added after the surface exists hears onSurfaceCreated at once with the view's
        // current size, so late registration misses nothing.
        holder?.let { callback.onSurfaceCreated(it, width, height) }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The measure spec mode is ignored; only its size is taken as the parent's space.
        val parentWidth = MeasureSpec.getSize(widthMeasureSpec)
        val parentHeight = MeasureSpec.getSize(heightMeasureSpec)
        if (videoWidth <= 0 || videoHeight <= 0 || aspectRatio == 3) {
            setMeasuredDimension(parentWidth, parentHeight)
            return
        }
        // The sample aspect ratio widens or narrows each pixel of the video.
        val width = if (videoSarNum > 0 && videoSarDen > 0) videoWidth * videoSarNum.toFloat() / videoSarDen else videoWidth.toFloat()
        val height = videoHeight.toFloat()
        // Example: a 1920x1080 video in a 1000x1000 parent. Mode 0 scales by min(0.52, 0.93) to
        // 1000x563. Mode 1 scales by 0.93 to 1778x1000, overflowing the parent. Mode 2 keeps
        // 1920x1080.
        val scale = when (aspectRatio) {
            1 -> max(parentWidth / width, parentHeight / height)
            2 -> 1f
            else -> min(parentWidth / width, parentHeight / height)
        }
        // Adding 0.5 before truncating rounds each side to the nearest pixel.
        setMeasuredDimension((width * scale + 0.5f).toInt(), (height * scale + 0.5f).toInt())
    }

    override fun onSurfaceTextureAvailable(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
        // Each new texture gets a fresh Holder, and so a fresh Surface.
        val created = Holder(surfaceTexture)
        holder = created
        callbacks.forEach { it.onSurfaceCreated(created, width, height) }
    }

    override fun onSurfaceTextureSizeChanged(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
        // format is always passed as 0 here.
        holder?.let { current -> callbacks.forEach { it.onSurfaceChanged(current, 0, width, height) } }
    }

    override fun onSurfaceTextureDestroyed(surfaceTexture: SurfaceTexture): Boolean {
        holder?.let { current -> callbacks.forEach { it.onSurfaceDestroyed(current) } }
        // Callbacks hear of destruction before the Surface is released, so they can detach the
        // player while the surface is still valid.
        holder?.surface?.release()
        holder = null
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true
    }

    override fun onSurfaceTextureUpdated(surfaceTexture: SurfaceTexture) {}

    private class Holder(override val surfaceTexture: SurfaceTexture) : IjkRenderView.RenderHolder {
        override val surface = Surface(surfaceTexture)

        override fun setMediaPlayer(mp: IMediaPlayer?) {
            // A null player is ignored, so this never clears a player's surface.
            mp?.setSurface(surface)
        }
    }
}
