/*
 * Translates Android gamepad input into the Flutter gamepad events sent through
 * OnGamepadEventListener. Key presses map through KEY_BUTTONS to button events with a value of 1.0
 * or 0.0. Joystick move events become two thumbstick events plus button events for the analog
 * triggers and the hat. axisButtons is the only state: it remembers the last value sent for each
 * axis-driven button, so repeated motion does not resend unchanged values. Every event this class
 * consumes is also handed to onInput with its device id.
 */
package bluetooth

import android.view.InputDevice
import android.view.InputEvent
import android.view.KeyEvent
import android.view.MotionEvent
import capture.CaptureProvider
import gamepad.GamepadButton
import gamepad.GamepadButtonEvent
import gamepad.GamepadThumbstick
import gamepad.GamepadThumbstickEvent
import gamepad.OnGamepadEventListener
import kotlin.math.max

/**
 * Turns a gamepad's key and joystick events into gamepad events for Flutter. onInput hears the
 * device id and the event of every input it forwards.
 */
class BluetoothProxy(private val onInput: (deviceId: Int, event: InputEvent) -> Unit) {

    /**
     * Last value sent for each button that comes from an axis (triggers and hat), so that only
     * changes are sent.
     */
    private val axisButtons = HashMap<GamepadButton, Double>()

    /**
     * False, so the default handling goes on, for a key that is not a gamepad button or an event
     * that is not from a gamepad.
     */
    fun handleKeyEvent(
        keyCode: Int, event: KeyEvent, pressed: Boolean,
        captureProvider: CaptureProvider, listener: OnGamepadEventListener
    ): Boolean {
        // Unknown key codes fall through to the default handling before the source is even
        // checked.
        val button = KEY_BUTTONS[keyCode] ?: return false
        // Keyboards and remotes also send D-pad key codes; the source check leaves those to the
        // system.
        if (!event.isFromSource(InputDevice.SOURCE_GAMEPAD) && !event.isFromSource(InputDevice.SOURCE_JOYSTICK)) {
            return false
        }
        // pressed supplies both the analog value and the flag: 1.0 and true on down, 0.0 and false
        // on up. The trailing lambda is an empty reply callback.
        listener.sendGameButtonEvent(GamepadButtonEvent(event.deviceId.toLong(), button, if (pressed) 1.0 else 0.0, pressed)) {}
        // onInput runs only after the event has been sent.
        onInput(event.deviceId, event)
        return true
    }

    /**
     * Joystick motion gives both thumbsticks, and the triggers and hat as buttons. Other motion,
     * such as a captured mouse, is consumed only while the pointer is captured.
     */
    fun handleMotionEvent(event: MotionEvent, captureProvider: CaptureProvider, listener: OnGamepadEventListener): Boolean {
        // Non-joystick motion, and joystick actions other than ACTION_MOVE, are not translated.
        // They are consumed only while the view holds pointer capture.
        if (!event.isFromSource(InputDevice.SOURCE_JOYSTICK) || event.actionMasked != MotionEvent.ACTION_MOVE) {
            return captureProvider.hasPointerCapture()
        }
        val id = event.deviceId.toLong()
        // Reads one axis of this event as a Double.
        fun axis(axis: Int) = event.getAxisValue(axis).toDouble()
        // The left stick is AXIS_X/AXIS_Y and the right stick is AXIS_Z/AXIS_RZ. Both are sent on
        // every move, changed or not.
        listener.onThumbstickEvent(GamepadThumbstickEvent(id, GamepadThumbstick.LEFT, axis(MotionEvent.AXIS_X), axis(MotionEvent.AXIS_Y))) {}
        listener.onThumbstickEvent(GamepadThumbstickEvent(id, GamepadThumbstick.RIGHT, axis(MotionEvent.AXIS_Z), axis(MotionEvent.AXIS_RZ))) {}
        val hatX = axis(MotionEvent.AXIS_HAT_X)
        val hatY = axis(MotionEvent.AXIS_HAT_Y)
        // Each trigger takes the larger of its own axis and BRAKE or GAS, so a pad reporting on
        // either axis works. The hat becomes four digital buttons past a 0.5 threshold: hatX -1.0
        // presses DPADLEFT, and 0.3 presses nothing.
        val values = mapOf(
            GamepadButton.LEFTTRIGGER to max(axis(MotionEvent.AXIS_LTRIGGER), axis(MotionEvent.AXIS_BRAKE)),
            GamepadButton.RIGHTTRIGGER to max(axis(MotionEvent.AXIS_RTRIGGER), axis(MotionEvent.AXIS_GAS)),
            GamepadButton.DPADLEFT to if (hatX < -0.5) 1.0 else 0.0,
            GamepadButton.DPADRIGHT to if (hatX > 0.5) 1.0 else 0.0,
            GamepadButton.DPADUP to if (hatY < -0.5) 1.0 else 0.0,
            GamepadButton.DPADDOWN to if (hatY > 0.5) 1.0 else 0.0,
        )
        for ((button, value) in values) {
            // put returns the previous value, and a button not seen yet counts as 0.0. So a first
            // reading of 0.0 sends nothing, and LT going 0.0, 0.7, 0.7 sends exactly one event.
            if ((axisButtons.put(button, value) ?: 0.0) != value) {
                // pressed is value above 0.5, so a trigger at 0.4 sends value 0.4 with pressed
                // false.
                listener.sendGameButtonEvent(GamepadButtonEvent(id, button, value, value > 0.5)) {}
            }
        }
        onInput(event.deviceId, event)
        return true
    }

    companion object {
        /**
         * The L2 and R2 keys share the trigger buttons that motion also drives; key events never
         * update axisButtons.
         */
        private val KEY_BUTTONS = mapOf(
            KeyEvent.KEYCODE_BUTTON_A to GamepadButton.A,
            KeyEvent.KEYCODE_BUTTON_B to GamepadButton.B,
            KeyEvent.KEYCODE_BUTTON_X to GamepadButton.X,
            KeyEvent.KEYCODE_BUTTON_Y to GamepadButton.Y,
            KeyEvent.KEYCODE_DPAD_UP to GamepadButton.DPADUP,
            KeyEvent.KEYCODE_DPAD_DOWN to GamepadButton.DPADDOWN,
            KeyEvent.KEYCODE_DPAD_LEFT to GamepadButton.DPADLEFT,
            KeyEvent.KEYCODE_DPAD_RIGHT to GamepadButton.DPADRIGHT,
            KeyEvent.KEYCODE_BUTTON_START to GamepadButton.MENU,
            KeyEvent.KEYCODE_BUTTON_SELECT to GamepadButton.OPTIONS,
            KeyEvent.KEYCODE_BUTTON_THUMBL to GamepadButton.LEFTTHUMBSTICKBUTTON,
            KeyEvent.KEYCODE_BUTTON_THUMBR to GamepadButton.RIGHTTHUMBSTICKBUTTON,
            KeyEvent.KEYCODE_BUTTON_L1 to GamepadButton.LEFTSHOULDER,
            KeyEvent.KEYCODE_BUTTON_R1 to GamepadButton.RIGHTSHOULDER,
            KeyEvent.KEYCODE_BUTTON_L2 to GamepadButton.LEFTTRIGGER,
            KeyEvent.KEYCODE_BUTTON_R2 to GamepadButton.RIGHTTRIGGER,
        )
    }
}
