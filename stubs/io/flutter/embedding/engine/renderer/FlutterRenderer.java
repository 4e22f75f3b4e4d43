// Stand-in for the Flutter engine's renderer. Nothing is drawn; it keeps the last memory trim level asked of it.
package io.flutter.embedding.engine.renderer;

public final class FlutterRenderer {
  private int trimLevel = -1;

  public void onTrimMemory(int level) {
    trimLevel = level;
  }

  /**
   * Not in the real FlutterRenderer.
   */
  public int getTrimLevel() {
    return trimLevel;
  }
}
