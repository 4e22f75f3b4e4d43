/*
 * Maps each gamepad button to the integer code used for it in event messages; ofRaw turns a code
 * back into a button.
 */
package gamepad

enum class GamepadButton(val raw: Int) {
  A(0),
  B(1),
  X(2),
  Y(3),
  DPADUP(4),
  DPADDOWN(5),
  DPADLEFT(6),
  DPADRIGHT(7),
  MENU(8),
  OPTIONS(9),
  LEFTTHUMBSTICKBUTTON(10),
  RIGHTTHUMBSTICKBUTTON(11),
  LEFTSHOULDER(12),
  RIGHTSHOULDER(13),
  LEFTTRIGGER(14),
  RIGHTTRIGGER(15);

  companion object {
    /**
     * Returns null for any code outside 0 to 15, e.g. ofRaw(16).
     */
    fun ofRaw(raw: Int): GamepadButton? {
      return values().firstOrNull { it.raw == raw }
    }
  }
}
