// Stand-in for the cloud-game media SDK's RendererCommon: scaling types and the renderer events type.
package com.dy.fenriria.render;

public final class RendererCommon {
  private RendererCommon() {
  }

  public enum ScalingType { SCALE_ASPECT_FIT, SCALE_ASPECT_FILL }

  public interface RendererEvents {
  }
}
