// Stand-in for the cloud-game media SDK's SurfaceViewRenderer. It draws nothing; it keeps whether
// it is initialised and refuses a second init before release, as a renderer holding a GL context does.
package com.dy.fenriria.render;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import com.dy.fenriria.base.EglBase;

public class SurfaceViewRenderer extends SurfaceView {
  private boolean initialized;

  public SurfaceViewRenderer(Context context, AttributeSet attrs) {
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
