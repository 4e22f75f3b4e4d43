// Stand-in for the Flutter embedding's platform view registry. createView does what the host does
// when Dart asks for a view: the creation arguments pass through the factory's codec first.
package io.flutter.plugin.platform;

import android.content.Context;
import java.util.HashMap;
import java.util.Map;

public final class PlatformViewRegistry {
  private final Map<String, PlatformViewFactory> factories = new HashMap<>();

  public boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory) {
    return factories.putIfAbsent(viewTypeId, factory) == null;
  }

  public PlatformView createView(Context context, String viewTypeId, int viewId, Object args) {
    PlatformViewFactory factory = factories.get(viewTypeId);
    if (factory == null) {
      throw new IllegalStateException("No view factory registered as " + viewTypeId);
    }
    // A null codec fails here; the real host then gives the factory null arguments.
    Object decoded = factory.getCreateArgsCodec().decodeMessage(factory.getCreateArgsCodec().encodeMessage(args));
    return factory.create(context, viewId, decoded);
  }
}
