// Stand-in for the app framework's Application class: it publishes itself as gContext and keeps
// gStack, the activities that are alive, from created to destroyed, in the order they were created.
package com.tcloud.core.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import java.util.ArrayList;
import java.util.List;

public class BaseApp extends Application {
  public static Application gContext;
  public static ActivityStack gStack = new ActivityStack();

  @Override
  public void onCreate() {
    super.onCreate();
    gContext = this;
    gStack = new ActivityStack();
    registerActivityLifecycleCallbacks(gStack);
  }

  public static Context getContext() {
    return gContext;
  }

  public static Application getApplication() {
    return gContext;
  }

  public static final class ActivityStack implements ActivityLifecycleCallbacks {
    private final List<Activity> activities = new ArrayList<>();

    public int size() {
      return activities.size();
    }

    public Activity topActivity() {
      return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
      activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
      activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
  }
}
