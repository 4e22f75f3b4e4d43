/*
 * Sends events from native code to the Dart side, with one method for each event kind and one
 * named BasicMessageChannel for each method. Each method builds a new channel on the given
 * BinaryMessenger and packs its arguments into a positional list. That list is encoded with one
 * shared StandardMessageCodec. The caller's callback runs when Dart replies, and the reply's
 * content is ignored, so the callback only signals that the send finished.
 */
package unnamed

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec
import io.flutter.plugin.common.StandardMessageCodec

class MediaEventSender(private val binaryMessenger: BinaryMessenger) {
    companion object {

        /**
         * Created on first use and then reused by every channel. It is a plain
         * StandardMessageCodec, so writing a ButtonState through it would throw instead of
         * encoding.
         */
        val codec = lazy { StandardMessageCodec() }

        fun getMessageCodec(): MessageCodec<Any?> = codec.value
    }

    /**
     * The list order, zIndexArg then controlKeyArg then controlKeyStatusArg, is the positional
     * contract the Dart handler decodes, and reordering the arguments here would break it without
     * any error.
     */
    fun sendControlKeyStatus(zIndexArg: Long, controlKeyArg: Long, controlKeyStatusArg: Long, callback: () -> Unit) {
        val channel = BasicMessageChannel(
            binaryMessenger,
            "dev.flutter.pigeon.dycloudmedia_flutter_mobile.MediaEventCallbackApi.onControlKeyStatus",
            getMessageCodec()
        )
        // The reply value is discarded, so callback runs for any reply, including null.
        channel.send(listOf(zIndexArg, controlKeyArg, controlKeyStatusArg)) { callback() }
    }

    fun sendEvent(zIndexArg: Long, playerTypeArg: Long, eventIndexArg: Long, msgArg: String, callback: () -> Unit) {
        val channel = BasicMessageChannel(
            binaryMessenger,
            "dev.flutter.pigeon.dycloudmedia_flutter_mobile.MediaEventCallbackApi.onEvent",
            getMessageCodec()
        )
        channel.send(listOf(zIndexArg, playerTypeArg, eventIndexArg, msgArg)) { callback() }
    }

    /**
     * The standard codec encodes a ByteArray as a byte-array value, which Dart receives as a
     * Uint8List.
     */
    fun sendMouseCursor(zIndexArg: Long, dataArg: ByteArray, callback: () -> Unit) {
        val channel = BasicMessageChannel(
            binaryMessenger,
            "dev.flutter.pigeon.dycloudmedia_flutter_mobile.MediaEventCallbackApi.onMouseCursor",
            getMessageCodec()
        )
        channel.send(listOf(zIndexArg, dataArg)) { callback() }
    }

    fun sendMouseMove(zIndexArg: Long, isRelativeArg: Boolean, xArg: Double, yArg: Double, callback: () -> Unit) {
        val channel = BasicMessageChannel(
            binaryMessenger,
            "dev.flutter.pigeon.dycloudmedia_flutter_mobile.MediaEventCallbackApi.onMouseMove",
            getMessageCodec()
        )
        channel.send(listOf(zIndexArg, isRelativeArg, xArg, yArg)) { callback() }
    }

    /**
     * Sends raw bytes and a JSON string together, with msgArg placed before json, because Dart
     * reads them by position.
     */
    fun sendReport(zIndexArg: Long, reportTypeArg: Long, msgArg: ByteArray, json: String, callback: () -> Unit) {
        val channel = BasicMessageChannel(
            binaryMessenger,
            "dev.flutter.pigeon.dycloudmedia_flutter_mobile.MediaEventCallbackApi.onReport",
            getMessageCodec()
        )
        channel.send(listOf(zIndexArg, reportTypeArg, msgArg, json)) { callback() }
    }

    fun sendShakeButtonVibration(zIndexArg: Long, keyArg: Long, playCountArg: Long, callback: () -> Unit) {
        val channel = BasicMessageChannel(
            binaryMessenger,
            "dev.flutter.pigeon.dycloudmedia_flutter_mobile.MediaEventCallbackApi.onShakeButtonVibration",
            getMessageCodec()
        )
        channel.send(listOf(zIndexArg, keyArg, playCountArg)) { callback() }
    }

    fun sendTcpMessage(zIndexArg: Long, dataArg: ByteArray, callback: () -> Unit) {
        val channel = BasicMessageChannel(
            binaryMessenger,
            "dev.flutter.pigeon.dycloudmedia_flutter_mobile.MediaEventCallbackApi.onTcpMessage",
            getMessageCodec()
        )
        channel.send(listOf(zIndexArg, dataArg)) { callback() }
    }

    fun sendUdpMessage(zIndexArg: Long, dataArg: ByteArray, callback: () -> Unit) {
        val channel = BasicMessageChannel(
            binaryMessenger,
            "dev.flutter.pigeon.dycloudmedia_flutter_mobile.MediaEventCallbackApi.onUdpMessage",
            getMessageCodec()
        )
        channel.send(listOf(zIndexArg, dataArg)) { callback() }
    }
}
