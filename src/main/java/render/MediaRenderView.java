/*
 * Interface over the view a media renderer draws into. initRender and releaseRender bracket the
 * renderer's life, and the scale and translation getters and setters let callers zoom and pan the
 * picture.
 */
package render;

import android.view.View;
import com.dy.fenriria.base.EglBase;
import com.dy.fenriria.render.RendererCommon;

/**
 * A view the media SDK renders into, with its scale and translation. A Java interface, so that
 * Kotlin callers read and write viewScaleX and the others as properties.
 */
public interface MediaRenderView {
  void initRender(EglBase.Context context, RendererCommon.RendererEvents events);

  void releaseRender();

  /** Releases the renderer of the view. */
  void release();

  void prohibitFpsReduction();

  /**
   * The Android view to place in a layout.
   */
  View getMediaRenderView();

  int getViewWidth();

  int getViewHeight();

  float getViewScaleX();

  float getViewScaleY();

  void setViewScaleX(float scale);

  void setViewScaleY(float scale);

  float getViewTranslationX();

  float getViewTranslationY();

  void setViewTranslationX(float translation);

  void setViewTranslationY(float translation);
}
