/*
 * Helpers that register Flutter message handlers for an API object, with one BasicMessageChannel
 * per method, and that read numeric arguments.
 */
package unnamed

import gamepad.GamepadErrorWrapper
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec

/**
 * Opens one channel a method, "$prefix.<method>". The arguments come as a list; the answer is a
 * one-element list holding the result, or the error as GamepadErrorWrapper wraps it. A null api
 * removes the handlers.
 */
internal fun <T : Any> setUpApi(
    binaryMessenger: BinaryMessenger,
    prefix: String,
    codec: MessageCodec<Any?>,
    api: T?,
    methods: Map<String, T.(List<Any?>) -> Any?>
) {
    for ((name, method) in methods) {
        val channel = BasicMessageChannel(binaryMessenger, "$prefix.$name", codec)
        // Passing null clears every channel named in the methods map.
        if (api == null) {
            channel.setMessageHandler(null)
            continue
        }
        channel.setMessageHandler { message, reply ->
            val wrapped = try {
                // A non-list message is treated as no arguments, and Unit results become null so
                // the codec can encode them.
                listOf(api.method(message as? List<Any?> ?: emptyList()).takeUnless { it == Unit })
            } catch (exception: Throwable) {
                // Any throw, even an Error, becomes the three-element error list instead of
                // escaping the handler.
                GamepadErrorWrapper.wrapError(exception)
            }
            reply.reply(wrapped)
        }
    }
}

/**
 * The codec gives small numbers as Int and large ones as Long.
 */
internal fun List<Any?>.long(index: Int): Long = (this[index] as Number).toLong()
