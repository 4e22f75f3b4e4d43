// Stand-in for one session of the cloud-game media SDK (a streaming server client). Nothing is
// streamed: it keeps what it is given (callbacks, node, preview window, configuration, input) and
// answers from it. getCallBacks lets the server side raise events.
package com.dy.fenriria.api;

import android.view.View;
import com.dy.fenriria.render.RendererCommon;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class FenriRiaSession {
  private final List<FenriRiaEvent> callBacks = new CopyOnWriteArrayList<>();
  private final Map<String, String> configData = new HashMap<>();
  private final List<String> input = new ArrayList<>();
  private View previewWindow;
  private String nodeAddress;
  private boolean running;
  private RendererCommon.ScalingType scaleMode;

  public void addCallBack(FenriRiaEvent callBack) {
    callBacks.add(callBack);
  }

  public List<FenriRiaEvent> getCallBacks() {
    return callBacks;
  }

  public void setPreviewWindow(View renderer) {
    previewWindow = renderer;
  }

  public View getPreviewWindow() {
    return previewWindow;
  }

  public void setConfigData(String key, String value) {
    configData.put(key, value);
  }

  public String getConfigData(String key) {
    return configData.get(key);
  }

  /** Connects to the node; refused without an address or token. */
  public boolean connect(String ip, int port, String token) {
    if (ip == null || ip.isEmpty() || port <= 0 || token == null || token.isEmpty()) {
      return false;
    }
    nodeAddress = ip + ":" + port;
    return true;
  }

  public String getNodeAddress() {
    return nodeAddress;
  }

  public void resume() {
    running = nodeAddress != null;
  }

  public void pause() {
    running = false;
  }

  public boolean isRunning() {
    return running;
  }

  public void setScaleMode(RendererCommon.ScalingType mode) {
    scaleMode = mode;
  }

  public RendererCommon.ScalingType getScaleMode() {
    return scaleMode;
  }

  public void sendTouch(float x, float y) {
    input.add("touch " + x + "," + y);
  }

  public void sendZoom(boolean begin, float span, float scale) {
    input.add("zoom " + begin + " " + span + " " + scale);
  }

  public void sendGamepad(long buttons, long lt, long rt, long lx, long ly, long rx, long ry) {
    input.add("gamepad " + buttons + " " + lt + " " + rt + " " + lx + " " + ly + " " + rx + " " + ry);
  }

  /** What the app sent to the server, oldest first. */
  public List<String> getInput() {
    return input;
  }
}
