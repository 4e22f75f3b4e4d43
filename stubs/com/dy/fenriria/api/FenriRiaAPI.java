// Stand-in for the cloud-game media SDK's entry point. Nothing is streamed: it keeps what it is
// given (its context, sessions by serverId, user id, key, test mode, configuration) and answers from it.
package com.dy.fenriria.api;

import android.content.Context;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class FenriRiaAPI {
  private static final FenriRiaAPI INSTANCE = new FenriRiaAPI();

  private final Map<Long, FenriRiaSession> sessions = new ConcurrentHashMap<>();
  private Context context;
  private long userId;
  private String key;
  private int testMode;
  private String mediaConfig;
  private boolean fecOpen;
  private int vibrateMode;
  private int phoneStrength;

  public static FenriRiaAPI instance() {
    return INSTANCE;
  }

  public void initSdk(Context context) {
    this.context = context;
  }

  public void uninit() {
    sessions.clear();
    context = null;
  }

  public Context getContext() {
    return context;
  }

  /** Null until the SDK is initialised; a second call for a serverId gives the same session. */
  public FenriRiaSession createSession(long serverId) {
    if (context == null) {
      return null;
    }
    return sessions.computeIfAbsent(serverId, id -> new FenriRiaSession());
  }

  public FenriRiaSession getSession(long serverId) {
    return sessions.get(serverId);
  }

  public void removeSession(long serverId) {
    sessions.remove(serverId);
  }

  public long getUserId() {
    return userId;
  }

  public void setUserId(long userId) {
    this.userId = userId;
  }

  public String getKey() {
    return key;
  }

  public void setKey(String key) {
    this.key = key;
  }

  public boolean isAutoTest() {
    return testMode != 0;
  }

  public long getTestMode() {
    return testMode;
  }

  /** Answers the mode now in force. */
  public long setTestMode(int mode) {
    testMode = mode;
    return testMode;
  }

  /** 0 when the session of serverId took the value, -1 when there is no such session. */
  public long setConfigData(long serverId, String key, String value) {
    FenriRiaSession session = sessions.get(serverId);
    if (session == null) {
      return -1;
    }
    session.setConfigData(key, value);
    return 0;
  }

  public boolean setMediaConfig(String config) {
    mediaConfig = config;
    return true;
  }

  public String getMediaConfig() {
    return mediaConfig;
  }

  public long openFec(boolean enabled) {
    fecOpen = enabled;
    return 0;
  }

  public boolean isFecOpen() {
    return fecOpen;
  }

  public void setGamepadVibrateMode(int mode, int phoneStrength) {
    this.vibrateMode = mode;
    this.phoneStrength = phoneStrength;
  }

  public int[] getGamepadVibrateMode() {
    return new int[] {vibrateMode, phoneStrength};
  }

  /** Crashes on purpose, as its name asks. */
  public void testCrash() {
    throw new IllegalStateException("testCrash");
  }
}
