// Stand-in for the Flutter engine's plugin registry: attaches each plugin class once.
package io.flutter.embedding.engine.plugins;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Flutter declares PluginRegistry as an interface, but here it is a concrete class.
 */
public final class PluginRegistry {
  private final FlutterPlugin.FlutterPluginBinding binding;
  private final Map<Class<?>, FlutterPlugin> plugins = new LinkedHashMap<>();

  public PluginRegistry(FlutterPlugin.FlutterPluginBinding binding) {
    this.binding = binding;
  }

  public void add(FlutterPlugin plugin) {
    if (plugins.putIfAbsent(plugin.getClass(), plugin) == null) {
      plugin.onAttachedToEngine(binding);
    }
  }

  public void removeAll() {
    for (FlutterPlugin plugin : plugins.values()) {
      plugin.onDetachedFromEngine(binding);
    }
    plugins.clear();
  }
}
