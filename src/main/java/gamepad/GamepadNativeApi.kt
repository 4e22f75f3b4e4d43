package gamepad

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec

/** Interface that represents a handler of messages from Flutter. */
interface GamepadNativeApi {
  fun getConnectedGamepads(): List<Gamepad>

  companion object {
    /** The codec used by GamepadNativeApi. */
    val codec: MessageCodec<Any?> by lazy {
      GamepadMessageCodec.instance
    }

    /**
     * Sets up an instance of `GamepadNativeApi` to handle messages through the `binaryMessenger`.
     */
    fun setUp(binaryMessenger: BinaryMessenger, api: GamepadNativeApi?) {
      run {
        val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.gamepad_flutter.GamepadNativeApi.getConnectedGamepads", codec)
        // With a null api the handler is removed, so nothing on this channel gets an answer.
        if (api != null) {
          channel.setMessageHandler { _, reply ->
            var wrapped: List<Any?>
            try {
              // A success reply is a one-element list that holds the result list.
              wrapped = listOf<Any?>(api.getConnectedGamepads())
            } catch (exception: Throwable) {
              wrapped = GamepadErrorWrapper.wrapError(exception)
            }
            reply.reply(wrapped)
          }
        } else {
          channel.setMessageHandler(null)
        }
      }
    }
  }

}
