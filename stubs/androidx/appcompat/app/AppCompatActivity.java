// Stand-in for androidx AppCompatActivity (served only as an AAR): an Activity that is a
// LifecycleOwner and hands each of its lifecycle events to the observers added at that moment.
package androidx.appcompat.app;

import android.app.Activity;
import android.os.Bundle;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Lifecycling;
import java.util.LinkedHashMap;
import java.util.Map;

public class AppCompatActivity extends Activity implements LifecycleOwner {
  private final Map<LifecycleObserver, LifecycleEventObserver> observers = new LinkedHashMap<>();
  private Lifecycle.State state = Lifecycle.State.INITIALIZED;

  private final Lifecycle lifecycle = new Lifecycle() {
    @Override
    public void addObserver(LifecycleObserver observer) {
      // An observer added late gets only the events dispatched after it is added, unlike
      // androidx's LifecycleRegistry, which at once replays the missed events up to the current
      // state.
      observers.putIfAbsent(observer, Lifecycling.lifecycleEventObserver(observer));
    }

    @Override
    public void removeObserver(LifecycleObserver observer) {
      observers.remove(observer);
    }

    @Override
    public State getCurrentState() {
      return state;
    }
  };

  @Override
  public Lifecycle getLifecycle() {
    return lifecycle;
  }

  private void dispatch(Lifecycle.Event event) {
    state = event.getTargetState();
    for (LifecycleEventObserver observer : observers.values().toArray(new LifecycleEventObserver[0])) {
      observer.onStateChanged(this, event);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    dispatch(Lifecycle.Event.ON_CREATE);
  }

  @Override
  protected void onStart() {
    super.onStart();
    dispatch(Lifecycle.Event.ON_START);
  }

  @Override
  protected void onResume() {
    super.onResume();
    dispatch(Lifecycle.Event.ON_RESUME);
  }

  @Override
  protected void onPause() {
    dispatch(Lifecycle.Event.ON_PAUSE);
    super.onPause();
  }

  @Override
  protected void onStop() {
    dispatch(Lifecycle.Event.ON_STOP);
    super.onStop();
  }

  @Override
  protected void onDestroy() {
    dispatch(Lifecycle.Event.ON_DESTROY);
    super.onDestroy();
  }
}
