/*
 * Declares the base for gamepad views on the MVP frame layout: subclasses must handle mouse mode
 * and shaking status, and both layout-inflation constructors pass through unchanged.
 */
package com.talmero.pcgo.dygamekey

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.AttrRes
import com.tcloud.core.ui.mvp.MVPBaseFrameLayout
import mvp.MvpPresenter

abstract class AbsGamepadView<V, P : MvpPresenter<V>> : MVPBaseFrameLayout<V, P> {
    abstract fun setMouseMode(mouseMode: Int)

    abstract fun setShakingStatus(shaking: Boolean)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, @AttrRes defStyleAttr: Int) : super(context, attrs, defStyleAttr)
}
