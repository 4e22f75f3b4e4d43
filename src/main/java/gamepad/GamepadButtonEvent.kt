/*
 * Carries one button change for a gamepad, with its analog value and pressed flag, in the
 * positional list form used for channel messages.
 */
package gamepad

data class GamepadButtonEvent (
  val gamepadId: Long,
  val button: GamepadButton,
  val value: Double,
  val pressed: Boolean
)
{
  companion object {
    fun fromList(list: List<Any?>): GamepadButtonEvent {
      val gamepadId = list[0].let { if (it is Int) it.toLong() else it as Long }
      // An unknown button code throws here, because ofRaw gives null and !! rejects it.
      val button = GamepadButton.ofRaw(list[1] as Int)!!
      val value = list[2] as Double
      val pressed = list[3] as Boolean
      return GamepadButtonEvent(gamepadId, button, value, pressed)
    }
  }
  fun toList(): List<Any?> {
    return listOf<Any?>(
      gamepadId,
      button.raw,
      value,
      pressed,
    )
  }
}
