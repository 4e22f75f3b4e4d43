/*
 * Adapts a TextureViewRenderer to the MediaRenderView interface, mirroring the SurfaceView variant
 * so either can be used behind the same type. The inherited init runs on the first initRender and
 * again only after releaseRender has reset the flag and called the inherited release.
 * disableFpsReduction is reached through prohibitFpsReduction. The width, height, scale and
 * translation methods map one-to-one onto the View properties, and getMediaRenderView returns the
 * instance itself.
 */
package com.talmero.dygamemedia.lib.render

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.dy.fenriria.base.EglBase
import com.dy.fenriria.render.RendererCommon
import com.dy.fenriria.render.TextureViewRenderer
import logging.Logger
import render.MediaRenderView

/**
 * 基于 TextureView 的 MediaRenderView 实现。
 *
 * 封装 [TextureViewRenderer] 并实现 [MediaRenderView] 接口。
 * 同一实例的 [initRender] 只会 init 一次；[releaseRender] 会释放渲染器并重置 init 标记。
 * 提供 [prohibitFpsReduction] 与 translation/scale 方法。
 *
 * @param context 上下文。
 * @param attrs 可选的属性集。
 */
class TextureMediaRenderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : TextureViewRenderer(context, attrs), MediaRenderView {

    /**
     * Set by the first initRender and cleared by releaseRender. It keeps init from being called
     * twice on a live renderer.
     */
    private var mHasInit = false

    override fun releaseRender() {
        Logger.info(TAG, "releaseRender mHasInit:$mHasInit and set false")
        mHasInit = false
        release()
    }

    override fun initRender(context: EglBase.Context?, events: RendererCommon.RendererEvents?) {
        Logger.info(TAG, "initRender")
        // Later calls are ignored until releaseRender runs, and unlike the surface variant the log
        // line does not show the flag's value.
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
        private const val TAG = "TextureMediaRenderView"
    }
}
