// Stand-in for the Flutter engine's messenger. No Dart runs here: it is a loop-back, so a message
// sent on a channel reaches whatever handler is set on that channel of this same messenger. A test
// or the start class plays the Dart side by setting handlers and sending on the plugins' channels.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

public final class DartExecutor implements BinaryMessenger {
  private final Map<String, BinaryMessageHandler> handlers = new ConcurrentHashMap<>();

  @Override
  public void send(String channel, ByteBuffer message, BinaryReply callback) {
    BinaryMessageHandler handler = handlers.get(channel);
    BinaryReply reply = callback != null ? callback : answer -> { };
    if (handler == null) {
      reply.reply(null);
    } else {
      handler.onMessage(message, reply);
    }
  }

  @Override
  public void setMessageHandler(String channel, BinaryMessageHandler handler) {
    if (handler == null) {
      handlers.remove(channel);
    } else {
      handlers.put(channel, handler);
    }
  }

  /**
   * The real DartExecutor has no such method; this lists the channels that have a handler, sorted.
   */
  public Set<String> getChannelNames() {
    return new TreeSet<>(handlers.keySet());
  }
}
