/*
 * Drives the media plugin from the Dart side inside Robolectric and checks both what reaches the
 * SDK object and what comes back. Each test resets the SDK in start() and then starts a fresh
 * engine, so no session or context from an earlier test is visible. Calls go out through send,
 * which wraps a BasicMessageChannel on the engine's dartExecutor; engineApi adds the Pigeon
 * channel prefix and packs the arguments as a list. Session events travel the other way, from a
 * session's callback through main-thread posts to handlers the test installs on the event
 * channels, so idleMain must run before they arrive.
 */
package fenriria.flutter

import android.content.Context
import android.os.Build
import android.view.ViewGroup
import android.widget.FrameLayout
import com.dy.fenriria.api.FenriRiaAPI
import com.talmero.dygamemedia.lib.render.TextureMediaRenderView
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.MessageCodec
import io.flutter.plugin.common.StandardMessageCodec
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testing.NotImplemented
import testing.call
import testing.idleMain
import testing.startEngine
import unnamed.ButtonState
import unnamed.MediaEngineApi
import unnamed.MediaSessionApi
import java.nio.ByteBuffer

@RunWith(RobolectricTestRunner::class)
class MediaPluginTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * Fetched with instance() rather than built per test, so start() clears it with uninit before
     * each test.
     */
    private val sdk = FenriRiaAPI.instance()
    private lateinit var engine: FlutterEngine

    @Before
    fun start() {
        // The reset comes before the engine starts, so nothing an earlier test left on the SDK is
        // seen by this one.
        sdk.uninit()
        engine = startEngine()
    }

    /** Sends a message as Dart does on a channel and gives the reply. */
    private fun send(channel: String, codec: MessageCodec<Any?>, message: Any?): Any? {
        var reply: Any? = null
        // The reply is read right after send returns, so this works only because the channel
        // answers synchronously here; a reply delivered later would leave null.
        BasicMessageChannel(engine.dartExecutor, channel, codec).send(message) { reply = it }
        return reply
    }

    /**
     * Replies follow the Pigeon shape: a one-element list holding the result on success
     * (listOf(null) for a void method), or a list starting with the error's class name and
     * message.
     */
    private fun engineApi(method: String, vararg args: Any?) =
        send("dev.flutter.pigeon.dycloudmedia_flutter_mobile.MediaEngineApi.$method", MediaEngineApi.codec, args.toList())

    @Test
    fun methodChannelAnswersPlatformVersionOnly() {
        // Only getPlatformVersion is answered on the plain method channel; any other method, such
        // as getBatteryLevel, comes back as NotImplemented.
        assertEquals("Android ${Build.VERSION.RELEASE}", engine.dartExecutor.call("dycloudmedia_flutter_mobile", "getPlatformVersion"))
        assertEquals(NotImplemented, engine.dartExecutor.call("dycloudmedia_flutter_mobile", "getBatteryLevel"))
    }

    @Test
    fun everyEngineMethodReachesTheSdk() {
        // initial hands the application context to the SDK, and every test that creates a session
        // sends it first.
        assertEquals(listOf(null), engineApi("initial"))
        assertSame(context, sdk.context)
        engineApi("createSession", 5)
        // 8,000,000,000 is above Int.MAX_VALUE (2,147,483,647), so this checks that the id arrives
        // as a Long and is not cut to 32 bits.
        engineApi("setUserId", 8_000_000_000L)
        engineApi("setKey", "key")
        assertEquals(8_000_000_000L, sdk.userId)
        assertEquals("key", sdk.key)
        // setTestMode replies with the mode now in force; after 4 is set, getTestMode gives 4 and
        // isAutoTest gives true.
        assertEquals(listOf(4), engineApi("setTestMode", 4))
        assertEquals(listOf(4), engineApi("getTestMode"))
        assertEquals(listOf(true), engineApi("isAutoTest"))
        assertEquals(listOf("1.0.0"), engineApi("getSdkVersion"))
        // setConfigData replies 0 when serverId 5 has a session, and the value lands on that
        // session; for 6, which has none, the reply is -1.
        assertEquals(listOf(0), engineApi("setConfigData", 5, "bitrate", "high"))
        assertEquals("high", sdk.getSession(5).getConfigData("bitrate"))
        assertEquals(listOf(-1), engineApi("setConfigData", 6, "bitrate", "high"))
        assertEquals(listOf(true), engineApi("setMediaConfig", "{}"))
        assertEquals("{}", sdk.mediaConfig)
        assertEquals(listOf(0), engineApi("openFec", true))
        assertTrue(sdk.isFecOpen)
        // A void call with two ints; the SDK is expected to hold them as the pair [mode, phone
        // strength], here [2, 80].
        engineApi("setGamepadVibrateMode", 2, 80)
        assertEquals(listOf(2, 80), sdk.gamepadVibrateMode.toList())
        engineApi("removeSession", 5)
        assertNull(sdk.getSession(5))
        // release is expected to clear the SDK's context, undoing initial.
        engineApi("release")
        assertNull(sdk.context)

        // An error from the SDK comes back wrapped.
        val error = engineApi("testCrash") as List<*>
        // take(2) keeps the class name and the exception's toString; the third element, the error
        // details, is left unchecked.
        assertEquals(listOf("IllegalStateException", "java.lang.IllegalStateException: testCrash"), error.take(2))
    }

    @Test
    fun sessionEventsReachDartOnTheMainThread() {
        engineApi("initial")
        // Two sessions, so the expected messages can show that they carry serverId 5, the session
        // that raised them, and not 6.
        engineApi("createSession", 5)
        engineApi("createSession", 6)
        val received = mutableListOf<String>()
        for (name in listOf("onEvent", "onTcpMessage", "onUdpMessage", "onReport", "onMouseMove", "onControlKeyStatus",
            "onMouseCursor", "onShakeButtonVibration")) {
            // Plays Dart's MediaEventCallbackApi: each handler records the event name with its
            // argument list, turning byte arrays into lists so they compare by content, and
            // replies null.
            BasicMessageChannel(engine.dartExecutor, "dev.flutter.pigeon.dycloudmedia_flutter_mobile.MediaEventCallbackApi.$name",
                StandardMessageCodec.INSTANCE).setMessageHandler { message, reply ->
                received.add("$name " + (message as List<*>).map { if (it is ByteArray) it.toList() else it })
                reply.reply(null)
            }
        }
        // single() asserts that the plugin registered exactly one callback on session 5.
        val callback = sdk.getSession(5).callBacks.single()
        callback.onEvent(3, 1, "joined")
        // wrap(array, 1, 2) leaves position 1 and limit 3, so only bytes 1 and 2 remain; the
        // expected [1, 2] shows that just the remaining bytes are sent, not the whole backing
        // array.
        callback.onTcpMessage(ByteBuffer.wrap(byteArrayOf(0, 1, 2, 9), 1, 2))
        // A direct buffer, flipped after the put so that position 0 and limit 2 cover the bytes
        // [3, 4] that are expected to arrive.
        callback.onUdpMessage(ByteBuffer.allocateDirect(2).put(byteArrayOf(3, 4)).flip())
        // A null buffer and null text are expected to arrive as an empty list and an empty string,
        // giving "[5, 9, [], ]".
        callback.onReport(9, null, null)
        // The floats arrive as doubles, so 2f shows as 2.0 in the recorded message.
        callback.onMouseMove(true, 1.5f, 2f)
        callback.onControlKeyStatus(4, 1)
        callback.onMouseCursor(null)
        callback.onShakebuttonVibration(1, 60)
        // Nothing has arrived yet: the plugin posts events to the main thread, and they are
        // delivered, in the order raised, only once idleMain drains its looper.
        assertTrue(received.isEmpty())
        idleMain()
        assertEquals(listOf("onEvent [5, 3, 1, joined]", "onTcpMessage [5, [1, 2]]", "onUdpMessage [5, [3, 4]]",
            "onReport [5, 9, [], ]", "onMouseMove [5, true, 1.5, 2.0]", "onControlKeyStatus [5, 4, 1]",
            "onMouseCursor [5, []]", "onShakeButtonVibration [5, 1, 60]"), received)
    }

    @Test
    fun buttonStateReachesTheSessionOfItsServerId() {
        engineApi("initial")
        engineApi("createSession", 5)
        val channel = "dev.flutter.pigeon.dycloudmedia_flutter_mobile.MediaSessionApi.sendButtonState"
        // 255, -32768 and 32767 sit at the edges of the byte and short ranges, and 5,000,000,000
        // needs a Long.
        val state = ButtonState(1, 255, 0, -32768, 32767, 5_000_000_000L, 0)
        assertEquals(listOf(null), send(channel, MediaSessionApi.codec, listOf(5, state)))
        // The seven fields reach the session's sendGamepad in the same order, recorded as one
        // input line.
        assertEquals(listOf("gamepad 1 255 0 -32768 32767 5000000000 0"), sdk.getSession(5).input)

        // serverId 6 has no session, so the call fails and the reply carries IllegalStateException
        // first.
        val error = send(channel, MediaSessionApi.codec, listOf(6, state)) as List<*>
        assertEquals("IllegalStateException", error[0])
    }

    @Test
    fun renderViewShowsTheSessionOfItsServerId() {
        engineApi("initial")
        engineApi("createSession", 5)
        // Creates the platform view the way Flutter would, with view id 1 and creation params
        // naming serverId 5.
        val platformView = engine.platformViewRegistry.createView(context, "plugins.flutter.view/MediaRenderView", 1, mapOf("serverId" to 5))
        val container = platformView.view as FrameLayout
        // Repeated reads of view return the same container.
        assertSame(container, platformView.view)
        val renderView = container.getChildAt(0) as TextureMediaRenderView
        assertEquals(1, container.childCount)
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, renderView.layoutParams.width)
        // Creating the view initializes the render view and sets it as session 5's preview window;
        // dispose releases it again.
        assertTrue(renderView.isInitialized)
        assertSame(renderView, sdk.getSession(5).previewWindow)
        platformView.dispose()
        assertTrue(!renderView.isInitialized)

        // A serverId with no session still gets its view, drawing nothing.
        val lonely = engine.platformViewRegistry.createView(context, "plugins.flutter.view/MediaRenderView", 2, mapOf("serverId" to 6))
        assertTrue((lonely.view as FrameLayout).getChildAt(0) is TextureMediaRenderView)
    }
}
