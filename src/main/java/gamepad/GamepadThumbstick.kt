/*
 * The two thumbsticks with the raw numbers used on the Flutter wire; ofRaw reverses that mapping.
 */
package gamepad

enum class GamepadThumbstick(val raw: Int) {
  LEFT(0),
  RIGHT(1);

  companion object {
    /**
     * Returns null when no constant carries the raw value.
     */
    fun ofRaw(raw: Int): GamepadThumbstick? {
      return values().firstOrNull { it.raw == raw }
    }
  }
}
