// Stand-in for the Flutter embedding's FlutterActivity: an Activity that takes its engine from
// FlutterEngineCache by getCachedEngineId() and fails when that id holds none. Nothing is drawn.
package io.flutter.embedding.android;

import android.app.Activity;
import android.os.Bundle;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;

public class FlutterActivity extends Activity {
  private FlutterEngine flutterEngine;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    String engineId = getCachedEngineId();
    // Without a cached id the engine stays null, unlike the real FlutterActivity, which then
    // creates its own.
    if (engineId != null) {
      flutterEngine = FlutterEngineCache.getInstance().get(engineId);
      if (flutterEngine == null) {
        throw new IllegalStateException("No FlutterEngine is cached under id '" + engineId + "'");
      }
    }
  }

  public String getCachedEngineId() {
    return null;
  }

  public boolean shouldDestroyEngineWithHost() {
    return getCachedEngineId() == null;
  }

  public FlutterEngine getFlutterEngine() {
    return flutterEngine;
  }

  @Override
  protected void onDestroy() {
    if (flutterEngine != null && shouldDestroyEngineWithHost()) {
      flutterEngine.destroy();
    }
    super.onDestroy();
  }
}
