/*
 * Implements GamepadNativeApi so Flutter's gamepad query always receives an empty list.
 */
package gamepad

class ConnectedGamepadsProvider: GamepadNativeApi {

  override fun getConnectedGamepads(): List<Gamepad> {
    return emptyList()
  }

}
