/*
 * Exposes sendButtonState to Dart on its own channel, set up the same way as the engine API but
 * with a lazily made CodecProvider, so the second argument arrives decoded and can be cast to
 * ButtonState.
 */
package unnamed

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec

/**
 * Session calls from Dart. Its codec carries ButtonState.
 */
interface MediaSessionApi {
    fun sendButtonState(serverId: Long, state: ButtonState)

    companion object {
        val codec: MessageCodec<Any?> by lazy { CodecProvider() }

        fun setUp(binaryMessenger: BinaryMessenger, api: MediaSessionApi?) {
            setUpApi(binaryMessenger, "dev.flutter.pigeon.dycloudmedia_flutter_mobile.MediaSessionApi", codec, api, mapOf<String, MediaSessionApi.(List<Any?>) -> Any?>(
                "sendButtonState" to { sendButtonState(it.long(0), it[1] as ButtonState) },
            ))
        }
    }
}
