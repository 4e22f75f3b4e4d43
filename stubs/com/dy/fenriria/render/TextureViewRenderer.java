// Stand-in for the cloud-game media SDK's TextureViewRenderer. It draws nothing; it keeps whether
// it is initialised and refuses a second init before release, as a renderer holding a GL context does.
package com.dy.fenriria.render;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;
import com.dy.fenriria.base.EglBase;

public class TextureViewRenderer extends TextureView {
  private boolean initialized;

  public TextureViewRenderer(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents events) {
    if (initialized) {
      throw new IllegalStateException("Already initialized");
    }
    initialized = true;
  }

  public void release() {
    initialized = false;
  }

  public void disableFpsReduction() {
  }

  public boolean isInitialized() {
    return initialized;
  }
}
