// Stand-in for the Flutter engine, the host of the plugins: a loop-back messenger, a renderer that
// draws nothing, a platform view registry and the plugin registry. No Dart code runs.
package io.flutter.embedding.engine;

import android.content.Context;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.PluginRegistry;
import io.flutter.embedding.engine.renderer.FlutterRenderer;
import io.flutter.plugin.platform.PlatformViewRegistry;

public class FlutterEngine {
  private final DartExecutor dartExecutor = new DartExecutor();
  private final FlutterRenderer renderer = new FlutterRenderer();
  private final PlatformViewRegistry platformViewRegistry = new PlatformViewRegistry();
  private final PluginRegistry plugins;

  public FlutterEngine(Context context) {
    plugins = new PluginRegistry(new FlutterPlugin.FlutterPluginBinding(
        context.getApplicationContext(), dartExecutor, platformViewRegistry));
  }

  public DartExecutor getDartExecutor() {
    return dartExecutor;
  }

  public FlutterRenderer getRenderer() {
    return renderer;
  }

  public PlatformViewRegistry getPlatformViewRegistry() {
    return platformViewRegistry;
  }

  public PluginRegistry getPlugins() {
    return plugins;
  }

  public void destroy() {
    // Only the plugins are detached; the real engine's destroy also releases its native resources.
    plugins.removeAll();
  }
}
