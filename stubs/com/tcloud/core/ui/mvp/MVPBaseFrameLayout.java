// Stand-in for the app framework's MVP base view: a FrameLayout typed by its view and presenter.
package com.tcloud.core.ui.mvp;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import mvp.MvpPresenter;

public abstract class MVPBaseFrameLayout<V, P extends MvpPresenter<V>> extends FrameLayout {
  public MVPBaseFrameLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public MVPBaseFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }
}
