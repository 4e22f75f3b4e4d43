// Stand-in for the Flutter embedding's MethodChannel. A call travels as the list [method, arguments];
// the answer as [result] on success, [code, message, details] on error, and no bytes when the
// method is not implemented or nothing handles the channel.
package io.flutter.plugin.common;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class MethodChannel {
  private static final StandardMessageCodec CODEC = StandardMessageCodec.INSTANCE;
  private final BinaryMessenger messenger;
  private final String name;

  public MethodChannel(BinaryMessenger messenger, String name) {
    this.messenger = messenger;
    this.name = name;
  }

  public void invokeMethod(String method, Object arguments) {
    invokeMethod(method, arguments, null);
  }

  public void invokeMethod(String method, Object arguments, Result callback) {
    messenger.send(name, CODEC.encodeMessage(Arrays.asList(method, arguments)), callback == null ? null : reply -> {
      List<?> answer = (List<?>) CODEC.decodeMessage(reply);
      if (answer == null) {
        callback.notImplemented();
      } else if (answer.size() == 1) {
        callback.success(answer.get(0));
      } else {
        callback.error((String) answer.get(0), (String) answer.get(1), answer.get(2));
      }
    });
  }

  public void setMethodCallHandler(MethodCallHandler handler) {
    messenger.setMessageHandler(name, handler == null ? null : (message, reply) -> {
      List<?> call = (List<?>) CODEC.decodeMessage(message);
      // An exception from the handler propagates to the sender here; the real MethodChannel
      // catches it and replies with an error.
      handler.onMethodCall(new MethodCall((String) call.get(0), call.get(1)), new Result() {
        @Override
        public void success(Object result) {
          reply.reply(CODEC.encodeMessage(Collections.singletonList(result)));
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
          reply.reply(CODEC.encodeMessage(Arrays.asList(errorCode, errorMessage, errorDetails)));
        }

        @Override
        public void notImplemented() {
          reply.reply(null);
        }
      });
    });
  }

  public interface MethodCallHandler {
    void onMethodCall(MethodCall call, Result result);
  }

  public interface Result {
    void success(Object result);

    void error(String errorCode, String errorMessage, Object errorDetails);

    void notImplemented();
  }
}
