/*
 * Extends Flutter's standard codec so Gamepad objects travel under type tag 128 as their toList
 * fields; every other value uses the standard encoding.
 */
package gamepad

import io.flutter.plugin.common.StandardMessageCodec
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

class GamepadMessageCodec : StandardMessageCodec() {

  override fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? {
    return when (type) {
      (128).toByte() -> {
        // A payload after tag 128 that is not a list decodes to null instead of a Gamepad.
        return (readValue(buffer) as? List<Any?>)?.let {
          Gamepad.fromList(it)
        }
      }

      else -> super.readValueOfType(type, buffer)
    }
  }

  override fun writeValue(stream: ByteArrayOutputStream, value: Any?) {
    when (value) {
      is Gamepad -> {
        // The tag byte goes first, then the field list is written through the standard list
        // encoding.
        stream.write(128)
        writeValue(stream, value.toList())
      }

      else -> super.writeValue(stream, value)
    }
  }

  companion object {
    val instance = GamepadMessageCodec()
  }
}
