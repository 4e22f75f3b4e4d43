/*
 * Checks the gamepad plugin end to end inside Robolectric: its plain method channel, the Pigeon
 * host call getConnectedGamepads with its error wrapping, the focusable overlay on MainActivity
 * that turns gamepad keys and joystick axes into events for Dart, and the codecs. startMain starts
 * the engine and installs Dart-side handlers that collect button and thumbstick events into
 * buttons and sticks. Only then does it build MainActivity and drain the main looper. The overlay
 * sits at child 0 of the decor view, and the tests push input through the decor's dispatch
 * methods. Device id 7 from the key and joystick helpers shows up as each event's first field.
 */
package gamepad

import android.graphics.Color
import android.graphics.Insets
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.InputDevice
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.ViewGroup
import android.view.WindowInsets
import android.widget.EditText
import com.soltador.game.MainActivity
import com.soltador.game.splash.SplashActivity
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testing.NotImplemented
import testing.call
import testing.idleMain
import testing.startEngine

@RunWith(RobolectricTestRunner::class)
class GamepadPluginTest {
    /**
     * This prefix is shared by every Pigeon channel of the plugin; the API name and method follow
     * it.
     */
    private val pigeon = "dev.flutter.pigeon.gamepad_flutter."
    /**
     * Filled by the Dart-side handlers from record, one decoded event per message, in order of
     * arrival.
     */
    private val buttons = mutableListOf<Any?>()
    private val sticks = mutableListOf<Any?>()

    /**
     * Sends a null message to the host API and returns the reply read right after send, so it
     * relies on a synchronous answer.
     */
    private fun BinaryMessenger.askGamepads(): Any? {
        var answer: Any? = null
        BasicMessageChannel(this, pigeon + "GamepadNativeApi.getConnectedGamepads", GamepadNativeApi.codec)
            .send(null) { answer = it }
        return answer
    }

    /**
     * Each event message is a list with the event as its only element; single() fails the test if
     * it holds more, and the null reply ends the call.
     */
    private fun BinaryMessenger.record(method: String, into: MutableList<Any?>) =
        BasicMessageChannel(this, pigeon + "OnGamepadEventListener." + method, GamepadEventCodec.instance)
            .setMessageHandler { message, reply -> into.add((message as List<*>).single()); reply.reply(null) }

    /** MainActivity created on the started engine, Dart listening for events; its decor view. */
    private fun startMain(): Pair<MainActivity, ViewGroup> {
        val messenger = startEngine().dartExecutor
        messenger.record("onGameButtonEvent", buttons)
        messenger.record("onGamepadThumbstickEvent", sticks)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Runs whatever the activity setup posted to the main looper before the decor view is
        // handed back.
        idleMain()
        return main to main.window.decorView as ViewGroup
    }

    /**
     * A KeyEvent with the given action, key code and source, on device id 7; times, repeat, meta
     * state, scan code and flags are 0.
     */
    private fun key(action: Int, code: Int, source: Int) = KeyEvent(0, 0, action, code, 0, 0, 7, 0, 0, source)

    /**
     * A one-pointer ACTION_MOVE from a joystick on device 7 with only the given axes set; every
     * other axis reads 0.
     */
    private fun joystick(vararg axes: Pair<Int, Float>): MotionEvent {
        val props = MotionEvent.PointerProperties().apply { id = 0 }
        val coords = MotionEvent.PointerCoords().apply { axes.forEach { (a, v) -> setAxisValue(a, v) } }
        return MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1, arrayOf(props), arrayOf(coords),
            0, 0, 1f, 1f, 7, 0, InputDevice.SOURCE_JOYSTICK, 0)
    }

    @Test
    fun methodChannelAnswersPlatformVersionOnly() {
        val messenger = startEngine().dartExecutor
        assertEquals("Android " + Build.VERSION.RELEASE, messenger.call("gamepad_flutter", "getPlatformVersion"))
        // NotImplemented is an object, so assertSame holds when the call answered notImplemented.
        assertSame(NotImplemented, messenger.call("gamepad_flutter", "getBatteryLevel"))
    }

    @Test
    fun connectedGamepadsAnswerOneElementList() {
        // The result is an empty list, wrapped as the single element of the Pigeon reply.
        assertEquals(listOf(emptyList<Any>()), startEngine().dartExecutor.askGamepads())
    }

    @Test
    fun failureComesBackWrapped() {
        val messenger = startEngine().dartExecutor
        // setUp on the same messenger replaces the plugin's handler with this one.
        GamepadNativeApi.setUp(messenger, object : GamepadNativeApi {
            override fun getConnectedGamepads(): List<Gamepad> =
                throw GamepadException().apply { code = "E"; message = "m"; details = "d" }
        })
        assertEquals(listOf("E", "m", "d"), messenger.askGamepads())
        GamepadNativeApi.setUp(messenger, object : GamepadNativeApi {
            override fun getConnectedGamepads(): List<Gamepad> = error("boom")
        })
        // Any other exception is wrapped as its class name, its toString and a stack trace whose
        // text names this test class, where error() threw.
        val reply = messenger.askGamepads() as List<*>
        assertEquals(listOf("IllegalStateException", "java.lang.IllegalStateException: boom"), reply.take(2))
        assertTrue((reply[2] as String).contains("at gamepad.GamepadPluginTest"))
    }

    @Test
    fun overlayOnMainActivityForwardsGamepadInput() {
        // The engine is started and then destroyed; its plugin must add nothing, which the count
        // after startMain checks.
        startEngine().destroy()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val splashDecor = splash.window.decorView as ViewGroup
        // The splash screen gets no focusable overlay.
        assertTrue((0 until splashDecor.childCount).none { splashDecor.getChildAt(it).isFocusableInTouchMode })

        val (_, decor) = startMain()
        // Only the live engine's plugin adds an overlay: the destroyed one's callbacks are gone.
        assertEquals(1, (0 until decor.childCount).count { decor.getChildAt(it).isFocusableInTouchMode })
        val overlay = decor.getChildAt(0)
        assertTrue(overlay.isFocusableInTouchMode)
        // The overlay is transparent, so it covers the window without hiding anything.
        assertEquals(Color.TRANSPARENT, (overlay.background as ColorDrawable).color)
        // The overlay takes focus, so the key events below reach it.
        assertTrue(overlay.requestFocus())

        // A gamepad key down sends value 1.0 with pressed true, and the up sends 0.0 with false;
        // both calls return true, so the keys are consumed before the IME stage ends.
        assertTrue(decor.dispatchKeyEventPreIme(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A, InputDevice.SOURCE_GAMEPAD)))
        assertTrue(decor.dispatchKeyEventPreIme(key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BUTTON_A, InputDevice.SOURCE_GAMEPAD)))
        assertEquals(listOf(GamepadButtonEvent(7, GamepadButton.A, 1.0, true),
            GamepadButtonEvent(7, GamepadButton.A, 0.0, false)), buttons)

        buttons.clear()
        // X and Y feed the LEFT thumbstick, and Z and RZ the RIGHT one; LTRIGGER at 1 presses
        // LEFTTRIGGER and HAT_X at -1 presses DPADLEFT.
        assertTrue(decor.dispatchGenericMotionEvent(joystick(MotionEvent.AXIS_X to 0.5f, MotionEvent.AXIS_Y to -0.25f,
            MotionEvent.AXIS_Z to 0.75f, MotionEvent.AXIS_RZ to -1f, MotionEvent.AXIS_LTRIGGER to 1f, MotionEvent.AXIS_HAT_X to -1f)))
        assertEquals(listOf(GamepadThumbstickEvent(7, GamepadThumbstick.LEFT, 0.5, -0.25),
            GamepadThumbstickEvent(7, GamepadThumbstick.RIGHT, 0.75, -1.0)), sticks)
        // Axis buttons are sent on change only: the held trigger is not sent again.
        decor.dispatchGenericMotionEvent(joystick(MotionEvent.AXIS_LTRIGGER to 1f, MotionEvent.AXIS_HAT_X to 1f))
        assertEquals(listOf(GamepadButtonEvent(7, GamepadButton.LEFTTRIGGER, 1.0, true),
            GamepadButtonEvent(7, GamepadButton.DPADLEFT, 1.0, true),
            GamepadButtonEvent(7, GamepadButton.DPADLEFT, 0.0, false),
            GamepadButtonEvent(7, GamepadButton.DPADRIGHT, 1.0, true)), buttons)
    }

    @Test
    fun nonGamepadKeyFallsThrough() {
        val (_, decor) = startMain()
        decor.getChildAt(0).requestFocus()
        // Neither key reaches Dart: KEYCODE_A is no gamepad button even from a gamepad source, and
        // BUTTON_A from a keyboard source is not taken as gamepad input. Both calls return false,
        // so normal dispatch goes on.
        assertFalse(decor.dispatchKeyEventPreIme(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A, InputDevice.SOURCE_GAMEPAD)))
        assertFalse(decor.dispatchKeyEventPreIme(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A, InputDevice.SOURCE_KEYBOARD)))
        assertEquals(emptyList<Any>(), buttons)
    }

    @Test
    fun overlayTakesFocusBackWhenKeyboardHides() {
        val (main, decor) = startMain()
        // An EditText in the content view takes focus away from the overlay, as a text field would
        // before the keyboard opens.
        val edit = EditText(main).also { main.findViewById<ViewGroup>(android.R.id.content)!!.addView(it) }
        assertTrue(edit.requestFocus())
        // Dispatches insets with the IME either visible and 600 px high at the bottom, or hidden
        // with 0.
        fun ime(shown: Boolean) = decor.dispatchApplyWindowInsets(WindowInsets.Builder()
            .setVisible(WindowInsets.Type.ime(), shown)
            .setInsets(WindowInsets.Type.ime(), Insets.of(0, 0, 0, if (shown) 600 else 0)).build())
        ime(true)
        // While the keyboard is shown, the overlay stays unfocused and keys go to the text field;
        // once the keyboard hides, the overlay has focus again.
        assertFalse(decor.getChildAt(0).isFocused)
        ime(false)
        assertTrue(decor.getChildAt(0).isFocused)
    }

    @Test
    fun codecsRoundTripAndUnknownRawIsNull() {
        fun <T> MessageCodec<T>.trip(value: T) = decodeMessage(encodeMessage(value))
        // 1 shl 40 is 1,099,511,627,776, past Int range, so the ids must survive as Longs.
        val pads = listOf(Gamepad(1L shl 40, "VendorA", "pad"), Gamepad(3, "VendorB", "pro"))
        assertEquals(pads, GamepadMessageCodec.instance.trip(pads))
        val events = listOf(GamepadButtonEvent(1L shl 40, GamepadButton.RIGHTTRIGGER, 0.5, true),
            GamepadThumbstickEvent(2, GamepadThumbstick.RIGHT, -1.0, 0.25))
        assertEquals(events, GamepadEventCodec.instance.trip(events))
        // Raw values with no enum entry, 16 for buttons and 2 for thumbsticks, decode to null.
        assertNull(GamepadButton.ofRaw(16))
        assertNull(GamepadThumbstick.ofRaw(2))
    }
}
