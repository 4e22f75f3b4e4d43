/*
 * Shows one game stream session in a FrameLayout and passes taps on to that session's MediaApi. In
 * a zoom edit mode, the user can also pinch-zoom and pan the stream. Attaching to a window
 * registers for EventBus and Activity lifecycle events and starts the session through
 * MediaSessionHelper. Only if that start succeeds does it build the render view and gestures and
 * resume the session. Detaching pauses the session and releases the render view. ZoomOptModeEvent
 * turns edit mode on or off, and each switch snapshots the current transform so Cancel can restore
 * it.
 */
package com.talmero.dygamemedia.lib.media

import android.content.Context
import android.text.Html
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.SurfaceView
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.talmero.dygamemedia.lib.api.GameMediaSvr
import com.talmero.dygamemedia.library.R
import com.talmero.dygamemedia.library.databinding.GameMediaViewBinding
import com.dy.fenriria.render.RendererCommon
import render.MediaRenderView
import render.MediaRenderViewFactory
import logging.Logger
import touch.TouchMapper
import common.EventBusHelper
import event.ZoomOptModeEvent
import session.MediaSessionHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import resource.StringResolver
import yunpb.nano.NodeExt.NodeInfo
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class MediaView(
    context: Context, val sessionType: Int, private val nodeInfo: NodeInfo,
    private val nodeToken: String, private val renderType: Int
) : FrameLayout(context), ScaleGestureDetector.OnScaleGestureListener,
    LifecycleObserver {

    companion object {
        private const val TAG = "MediaView"
    }

    //平移 x轴的偏移量，相对于原始图片缩放比例的图片
    private var mSavedTranslationX = 0f

    //平移 y轴的偏移量，相对于原始图片缩放比例的图片
    private var mSavedTranslationY = 0f

    //放大系数
    private var mSavedScaleX = 1f
    /**
     * Scale last applied by a pinch or button. computeScale grows it from this value,
     * fixTranslation compares against it before it changes, and taps are mapped through it.
     */
    private var mCurrentScale = 1f

    private var mScaleDetector: ScaleGestureDetector? = null
    private var mGestureDetector: GestureDetector? = null
    private var mRenderView: MediaRenderView? = null
    /**
     * Gates onTouchEvent: outside edit mode, touches are not consumed and no gesture runs.
     */
    private var mZoomVisble = false
    private val sessionHelper = MediaSessionHelper()
    private val binding: GameMediaViewBinding

    init {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.game_media_view, this)
        binding = GameMediaViewBinding.bind(view)
    }

    private fun setZoomVisible(enable: Boolean) {
        mZoomVisble = enable

        // The snapshot is taken on every switch. While edit mode is on, it therefore holds the
        // transform from when the mode was entered, which Cancel restores.
        mRenderView?.let {
            mSavedScaleX = it.viewScaleX
            mSavedTranslationX = it.viewTranslationX
            mSavedTranslationY = it.viewTranslationY
        }

        binding.zoomLayout.visibility = if(enable) View.VISIBLE else View.INVISIBLE
    }

    override fun onScale(detector: ScaleGestureDetector): Boolean {
        val scale = computeScale(detector)
        // Runs before mCurrentScale is updated, so it can compare the old and new scale and pull
        // the translation back inside the new bounds.
        fixTranslation(scale)
        if (mRenderView != null) {
            mRenderView?.viewScaleX = scale
            mRenderView?.viewScaleY = scale
            if (scale == 1f) {
                mRenderView?.viewTranslationX = 0f
                mRenderView?.viewTranslationY = 0f
            }
        } else {
            Logger.d(TAG, "onScale mSvrVideoView is null")
        }
        mCurrentScale = scale
        return true
    }

    override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
        return true
    }

    override fun onScaleEnd(detector: ScaleGestureDetector) {}

    /**
     * 计算放大系数
     */
    private fun computeScale(detector: ScaleGestureDetector): Float {
        val previousSpan = detector.previousSpan //初始手指的距离
        val currentSpan = detector.currentSpan //当前手指的距离
        val distance = abs(previousSpan - currentSpan)
        // Each pinch event moves the scale by the span change divided by 1000. From 1.2, spans 300
        // to 400 give 1.2 + 100/1000 = 1.3. The result is then clamped to 1..2, so 1.95 plus 0.1
        // gives 2.
        val scale =
            if (currentSpan < previousSpan) mCurrentScale - distance / 1000 else mCurrentScale + distance / 1000
        Logger.df(TAG, "move distance scale=%f,   distance=%f", scale, distance)
        //最小1f，最大2f
        return min(max(scale, 1f), 2f)
    }

    /**
     * 修复偏移，直接偏移到左右两边
     */
    private fun fixTranslation(scale: Float) {
        val offsetX = computeOffsetX(scale)
        val offsetY = computeOffsetY(scale)
        val moveTranslationX = mRenderView?.viewTranslationX ?: 0f
        val moveTranslationY = mRenderView?.viewTranslationY ?: 0f
        // A translation fits while twice its size is within the extra width or height the scale
        // adds. If both axes fit, nothing moves; if either axis is outside, both nonzero
        // translations are shifted.
        if (offsetX >= abs(moveTranslationX * 2) && offsetY >= abs(moveTranslationY * 2)) {
            return
        }
        // When shrinking, the old scale is larger, so these values are positive and each nonzero
        // translation moves toward zero. With width 1000, scale 1.5 to 1.2 and translation -150:
        // the offset is 200 < 300, the fix is 0.3*1000/2 = 150, and the new translation is 0.
        val fixTranslationX = (mCurrentScale - scale) * mRenderView!!.viewWidth / 2
        val fixTranslationY = (mCurrentScale - scale) * mRenderView!!.viewHeight / 2
        Logger.df(
            TAG,
            "fix mPreScale=%f, scale=%f,   offsetX=%f, offsetY=%f",
            mCurrentScale,
            scale,
            offsetX,
            offsetY
        )
        //需要修复
        if (moveTranslationX < 0) {
            mRenderView?.viewTranslationX  = moveTranslationX + fixTranslationX
        } else if (moveTranslationX > 0) {
            mRenderView?.viewTranslationX  = moveTranslationX - fixTranslationX
        }
        if (moveTranslationY < 0) {
            mRenderView?.viewTranslationY  = moveTranslationY + fixTranslationY
        } else if (moveTranslationY > 0) {
            mRenderView?.viewTranslationY  = moveTranslationY - fixTranslationY
        }
    }

    private fun initRenderView() {
        Logger.d(
            TAG,
            "initMediaRenderView hash:" + hashCode() + ", mRenderType=" + renderType + " setZOrderOnTop(false)"
        )
        binding.renderContainer.removeAllViews()
        mRenderView = MediaRenderViewFactory.create(renderType, context)
        // The view is cast to SurfaceView, so the factory must return one for this render type.
        // Keeping it off the top Z order lets the zoom layout and buttons in the same window draw
        // over the video.
        mRenderView?.let {
            (it as SurfaceView).setZOrderMediaOverlay(false)
            (it as SurfaceView).setZOrderOnTop(false)
            binding.renderContainer.addView(it.mediaRenderView)
        }
    }

    private fun registerLifecycle() {
        EventBusHelper.register(this)

        // Pause and resume are only followed when the view is hosted directly by an
        // AppCompatActivity. In any other context, only attach and detach drive the session.
        if (context is AppCompatActivity) {
            (context as AppCompatActivity).lifecycle.addObserver(this)
        }
    }

    private fun unregisterLifecycle() {
        EventBusHelper.unregister(this)

        if (context is AppCompatActivity) {
            (context as AppCompatActivity).lifecycle.removeObserver(this)
        }
    }

    /**
     * 设置适配格式
     */
    fun setScaleMode(mode: RendererCommon.ScalingType) {
        GameMediaSvr.getInstance().getMediaApi(sessionType)?.setScaleMode(mode)
    }

    /**
     * 计算x轴的偏移量
     */
    private fun computeOffsetX(scale: Float): Float {
        // Extra width gained by scaling. A width of 1000 at scale 1.4 gives 400, so panning is
        // limited to ±200, half on each side.
        return (mRenderView!!.viewWidth * scale) - mRenderView!!.viewWidth
    }

    private fun computeOffsetY(scale: Float): Float {
        return (mRenderView!!.viewHeight * scale) - mRenderView!!.viewHeight
    }

    private fun onSingleTap(e: MotionEvent) {
        Logger.df(
            TAG, "onSingleTapConfirmed   action=%d, eventX=%f, eventY=%f",
            e.action, e.x, e.y
        )
        // The same scale is passed for both axes because X and Y are always set together in this
        // class.
        val pair = TouchMapper.map(
            mCurrentScale,
            mCurrentScale, e.x, e.y
        )
        // If no MediaApi exists yet for this session type, the tap is dropped. Otherwise the touch
        // is sent first, then sendZoom true and sendZoom false, in that order.
        val mediaApi = GameMediaSvr.getInstance().getMediaApi(sessionType)
        mediaApi?.sendTouch(pair.first, pair.second)
        mediaApi?.sendZoom(true, 0F, 1F)
        mediaApi?.sendZoom(false, 0F, 1F)
    }

    private fun initGestures() {
        mScaleDetector = ScaleGestureDetector(context, this)
        mGestureDetector = GestureDetector(context, GestureListener())
        mGestureDetector?.setIsLongpressEnabled(false)

        // Save keeps the current transform and only ends edit mode through the event, which this
        // view also receives, and which snapshots the state again.
        binding.saveButton.setOnClickListener {
            Logger.d(TAG, "clickSave send OnZoomOptMode")
            EventBusHelper.post(ZoomOptModeEvent(false))
        }
        // Reset returns to 1x with no offset but stays in edit mode.
        binding.resetButton.setOnClickListener {
            Logger.d(TAG, "clickReset")
            applyTransform(1f, 0f, 0f)
        }
        binding.cancelButton.setOnClickListener {
            Logger.d(TAG, "clickCancel send OnZoomOptMode")
            applyTransform(mSavedScaleX, mSavedTranslationX, mSavedTranslationY)
            EventBusHelper.post(ZoomOptModeEvent(false))
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        Logger.d(TAG, "onAttachedToWindow")
        registerLifecycle()
        // registerLifecycle has already run, so after a failed session the view still gets events
        // and lifecycle calls but has no render view or gestures.
        val initSuccess = sessionHelper.initSession(sessionType, nodeInfo, nodeToken)
        Logger.d(TAG, "initSuccess: $initSuccess")
        if (!initSuccess) {
            return
        }
        initRenderView()
        binding.editModeText.text = Html.fromHtml(StringResolver.getString(R.string.game_media_edit_mode))
        initGestures()

        sessionHelper.resume(mRenderView)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        Logger.d(TAG, "onDetachedFromWindow")
        unregisterLifecycle()

        // Pause runs while the render view is still in place, before it is removed and released.
        sessionHelper.pause(mRenderView)

        binding.renderContainer.removeAllViews()
        mRenderView?.release()
        mRenderView = null
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        Logger.d(TAG, "onPause")
        sessionHelper.pause(mRenderView)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        Logger.d(TAG, "onResume")
        sessionHelper.resume(mRenderView)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!mZoomVisble) {
            return false
        }

        //缩放、移动
        mScaleDetector?.onTouchEvent(event)
        // Both detectors see every event. The scale detector handles two-finger pinches, and the
        // gesture detector handles one-finger pans and taps.
        mGestureDetector?.onTouchEvent(event)
        return true
    }

    /**
     * 手势监听器
     */
    inner class GestureListener : GestureDetector.SimpleOnGestureListener() {
        override fun onScroll(
            e1: MotionEvent?,
            e2: MotionEvent,
            distanceX: Float,
            distanceY: Float
        ): Boolean {
            //多指操作，不让屏幕跟随移动
            if (e2.pointerCount > 1) {
                return false
            }
            mRenderView?.let {
                // distanceX and distanceY are the previous position minus the new one, so
                // subtracting them moves the video with the finger. Each axis moves only while
                // twice the new offset stays below the extra size at the current scale, so at 1x,
                // where that size is 0, nothing pans.
                val translationX = it.viewTranslationX - distanceX
                val translationY = it.viewTranslationY - distanceY
                //判断当前偏移的距离 是否超过缩放范围后的偏移量一半
                if (computeOffsetX(it.viewScaleX) > abs(translationX * 2)) {
                    //左右滑动的距离
                    it.viewTranslationX = translationX
                }
                // Uses viewScaleX, which always equals viewScaleY here.
                if (computeOffsetY(it.viewScaleX) > abs(2 * translationY)) {
                    //上下滑动的距离
                    it.viewTranslationY = translationY
                }
                return true
            }
            return true
        }

        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            onSingleTap(e)
            return true
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onZoomOptMode(zoomOptModeEvent: ZoomOptModeEvent) {
        Logger.d(TAG, "onZoomOptMode: ${zoomOptModeEvent.isEnabled}")
        setZoomVisible(zoomOptModeEvent.isEnabled)
    }

    private fun applyTransform(scaleX: Float, translationX: Float, translationY: Float) {
        // Scale and translation are set directly, without bounds checks. mCurrentScale is updated
        // even without a render view, so later pinches start from it.
        mCurrentScale = scaleX
        mRenderView?.let {
            it.viewScaleX = scaleX
            it.viewScaleY = scaleX

            it.viewTranslationX = translationX
            it.viewTranslationY = translationY
        }
    }
}
