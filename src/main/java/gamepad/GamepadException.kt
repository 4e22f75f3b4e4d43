/*
 * Holds an error code, message and arbitrary details as mutable fields.
 */
package gamepad

class GamepadException: Throwable() {
  var code: String? = null
  override var message: String? = null
  var details: Any? = null
}
