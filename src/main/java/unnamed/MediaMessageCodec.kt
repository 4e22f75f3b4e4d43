/*
 * Extends the standard Flutter codec so that ButtonState values round-trip as a custom type byte
 * followed by their field list.
 */
package unnamed

import io.flutter.plugin.common.StandardMessageCodec

import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

object MediaMessageCodec : StandardMessageCodec() {

    @Suppress("UNCHECKED_CAST")
    override fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? {
        return when (type) {
            // A payload that does not decode to a list yields null instead of a ButtonState.
            128.toByte() -> (readValue(buffer) as? List<Any?>)?.let { ButtonState.fromList(it) }
            else -> super.readValueOfType(type, buffer)
        }
    }

    override fun writeValue(stream: ByteArrayOutputStream, value: Any?) {
        when (value) {
            is ButtonState -> {
                // 128 lies above the standard codec's own type bytes, so it does not clash with
                // them.
                stream.write(128)
                writeValue(stream, value.toList())
            }
            else -> super.writeValue(stream, value)
        }
    }
}
