/*
 * Extends Flutter's standard codec with two custom types. Each event is written as a tag byte
 * followed by its toList() list, and read back through the matching fromList.
 */
package gamepad

import io.flutter.plugin.common.StandardMessageCodec
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

/**
 * Codec of the events sent to Flutter: button events under tag 128, thumbstick events under 129.
 */
class GamepadEventCodec : StandardMessageCodec() {

  override fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? {
    return when (type) {
      (128).toByte() -> (readValue(buffer) as? List<Any?>)?.let { GamepadButtonEvent.fromList(it) }
      (129).toByte() -> (readValue(buffer) as? List<Any?>)?.let { GamepadThumbstickEvent.fromList(it) }
      else -> super.readValueOfType(type, buffer)
    }
  }

  override fun writeValue(stream: ByteArrayOutputStream, value: Any?) {
    when (value) {
      is GamepadButtonEvent -> {
        // Tags 128 and 129 lie above the standard codec's own type bytes, so they cannot clash.
        stream.write(128)
        writeValue(stream, value.toList())
      }
      is GamepadThumbstickEvent -> {
        stream.write(129)
        writeValue(stream, value.toList())
      }
      else -> super.writeValue(stream, value)
    }
  }

  companion object {
    /**
     * A single shared instance; the codec keeps no state.
     */
    val instance = GamepadEventCodec()
  }
}
