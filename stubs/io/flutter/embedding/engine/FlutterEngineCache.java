// Stand-in for the Flutter embedding's engine cache: engines kept by id for the process.
package io.flutter.embedding.engine;

import java.util.HashMap;
import java.util.Map;

public final class FlutterEngineCache {
  private static final FlutterEngineCache INSTANCE = new FlutterEngineCache();
  private final Map<String, FlutterEngine> engines = new HashMap<>();

  public static FlutterEngineCache getInstance() {
    return INSTANCE;
  }

  public boolean contains(String engineId) {
    return engines.containsKey(engineId);
  }

  public FlutterEngine get(String engineId) {
    return engines.get(engineId);
  }

  public void put(String engineId, FlutterEngine engine) {
    engines.put(engineId, engine);
  }

  public void clear() {
    engines.clear();
  }
}
