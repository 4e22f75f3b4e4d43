/*
 * Carries one thumbstick position for a gamepad as x and y values, with list conversion for
 * channel messages.
 */
package gamepad

data class GamepadThumbstickEvent (
  val gamepadId: Long,
  val thumbstick: GamepadThumbstick,
  val x: Double,
  val y: Double
)
{
  companion object {
    fun fromList(list: List<Any?>): GamepadThumbstickEvent {
      val gamepadId = list[0].let { if (it is Int) it.toLong() else it as Long }
      // An unknown thumbstick code throws, because !! rejects the null from ofRaw.
      val thumbstick = GamepadThumbstick.ofRaw(list[1] as Int)!!
      // Coordinates must arrive as Double; an Int here fails the cast.
      val x = list[2] as Double
      val y = list[3] as Double
      return GamepadThumbstickEvent(gamepadId, thumbstick, x, y)
    }
  }
  fun toList(): List<Any?> {
    return listOf<Any?>(
      gamepadId,
      thumbstick.raw,
      x,
      y,
    )
  }
}
