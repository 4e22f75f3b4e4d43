/*
 * Sends button and thumbstick events from native code to Flutter over two named message channels,
 * wrapping each event in a one-element list and encoding it with GamepadEventCodec.
 */
package gamepad

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec

class OnGamepadEventListener(private val binaryMessenger: BinaryMessenger) {
  companion object {
    /** The codec used by OnGamepadEventListener. */
    val codec: MessageCodec<Any?> by lazy {
      GamepadEventCodec.instance
    }
  }
  fun sendGameButtonEvent(eventArg: GamepadButtonEvent, callback: () -> Unit) {
    val channelName = "dev.flutter.pigeon.gamepad_flutter.OnGamepadEventListener.onGameButtonEvent"
    // A new channel object is built on each call; its name must match the one the Dart receiver
    // listens on.
    val channel = BasicMessageChannel<Any?>(binaryMessenger,channelName, codec)
    // The callback runs once Flutter replies, whatever the reply holds.
    channel.send(listOf(eventArg)) {
      callback()
    }
  }
  fun onThumbstickEvent(eventArg: GamepadThumbstickEvent, callback: () -> Unit) {
    val channelName = "dev.flutter.pigeon.gamepad_flutter.OnGamepadEventListener.onGamepadThumbstickEvent"
    val channel = BasicMessageChannel<Any?>(binaryMessenger,channelName, codec)
    channel.send(listOf(eventArg)) {
      callback()
    }
  }
}
