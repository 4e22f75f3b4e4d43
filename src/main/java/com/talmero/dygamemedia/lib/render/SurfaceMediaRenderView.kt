/*
 * Adapts a SurfaceViewRenderer to the MediaRenderView interface, so callers can set up rendering
 * and read or move the view through one type. initRender passes to the inherited init at most once
 * until releaseRender runs. releaseRender clears that flag before calling the inherited release,
 * so a later initRender calls init again. The size, scale and translation accessors read and write
 * the standard View properties directly, and getMediaRenderView hands back this instance for
 * placing in a layout.
 */
package com.talmero.dygamemedia.lib.render

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.dy.fenriria.base.EglBase
import com.dy.fenriria.render.RendererCommon
import com.dy.fenriria.render.SurfaceViewRenderer
import logging.Logger
import render.MediaRenderView

/**
 * 基于 SurfaceView 的 MediaRenderView 实现。
 *
 * 封装 [SurfaceViewRenderer] 并实现 [MediaRenderView] 接口。
 * 同一实例的 [initRender] 只会 init 一次；[releaseRender] 会释放渲染器并重置 init 标记。
 * 提供 [prohibitFpsReduction] 与 translation/scale 方法。
 *
 * @param context 上下文。
 * @param attrs 可选的属性集。
 */
class SurfaceMediaRenderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SurfaceViewRenderer(context, attrs), MediaRenderView {

    /**
     * Guards the inherited init. It is false at construction and after releaseRender, and true
     * after the first initRender call.
     */
    private var mHasInit = false

    override fun releaseRender() {
        Logger.info(TAG, "releaseRender, mHasInit:$mHasInit and set false")
        mHasInit = false
        release()
    }

    override fun initRender(context: EglBase.Context?, events: RendererCommon.RendererEvents?) {
        Logger.info(TAG, "initRender mHasInit:$mHasInit")
        // A repeat call while already initialized is only logged, so the context and events passed
        // the second time are never used.
        if (!mHasInit) {
            init(context, events)
            mHasInit = true
        }
    }

    override fun prohibitFpsReduction() {
        Logger.info(TAG, "prohibitFpsReduction")
        disableFpsReduction()
    }

    override fun getMediaRenderView(): View {
        return this
    }

    override fun getViewHeight(): Int {
        return height
    }

    override fun getViewScaleX(): Float {
        return scaleX
    }

    override fun getViewScaleY(): Float {
        return scaleY
    }

    override fun getViewTranslationX(): Float {
        return translationX
    }

    override fun getViewTranslationY(): Float {
        return translationY
    }

    override fun getViewWidth(): Int {
        return width
    }

    override fun setViewScaleX(scale: Float) {
        scaleX = scale
    }

    override fun setViewScaleY(scale: Float) {
        scaleY = scale
    }

    override fun setViewTranslationX(translation: Float) {
        translationX = translation
    }

    override fun setViewTranslationY(translation: Float) {
        translationY = translation
    }

    companion object {
        private const val TAG = "SurfaceMediaRenderView"
    }
}
