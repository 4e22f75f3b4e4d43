// Stand-in for the cloud-game media SDK's session event callback.
package com.dy.fenriria.api;

import java.nio.ByteBuffer;

public interface FenriRiaEvent {
  void onEvent(int serverId, int eventId, String eventMsg);

  void onControlKeyStatus(int key, short status);

  void onTcpMessage(ByteBuffer byteBuffer);

  void onUdpMessage(ByteBuffer byteBuffer);

  void onReport(int type, ByteBuffer byteBuffer, String typeStr);

  void onMouseMove(boolean visible, float x, float y);

  void onMouseCursor(ByteBuffer byteBuffer);

  int onGetGPUUsed();

  int onGetCPUUsed();

  void onShakebuttonVibration(int type, int strength);
}
