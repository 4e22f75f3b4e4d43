/*
 * Checks the ijkplayer plugin: the controller channel that hands out numbered player channels,
 * each per-player method channel, and IjkPlayerController and IjkPlayerView driven directly. The
 * native player is reached through reflection and fed decoder reports through its onNative
 * methods, and idleMain then runs what those reports posted to the main looper. Every PlayListener
 * callback is appended to events as one string, so each test checks the order of callbacks by
 * comparing lists.
 */
package app.ijkplayer

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.view.View
import android.view.View.MeasureSpec
import com.talmero.flutter_ijkplayer.IjkPlayerView
import com.talmero.flutter_ijkplayer.TextureRenderView
import listener.PlayListener
import model.LiveEntry
import model.RenderMode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowNetworkInfo
import testing.NotImplemented
import testing.call
import testing.idleMain
import testing.listen
import testing.startEngine
import tv.danmaku.ijk.media.player.IjkMediaPlayer
import tv.danmaku.ijk.media.player.TextureMediaPlayer

@RunWith(RobolectricTestRunner::class)
class VideoPluginTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val events = mutableListOf<String>()
    private val recorder = object : PlayListener {
        override fun onStart(videoUrl: String) { events.add("start $videoUrl") }
        override fun onPrepared() { events.add("prepared") }
        override fun onRendering() { events.add("rendering") }
        override fun onError(code: Int, msg: String) { events.add("error $code $msg") }
        override fun onPause() { events.add("pause") }
        override fun onResume() { events.add("resume") }
        override fun onCompletion() { events.add("completion") }
        // Only the payload's size is recorded, so a three-byte message shows as 3.
        override fun onInfo(what: Int, arg1: Int, data: ByteArray) { events.add("info $what $arg1 ${data.size}") }
        override fun onNetworkChanged(isConnected: Boolean) { events.add("network $isConnected") }
        override fun onRenderReleased() { events.add("released") }
    }

    /** The native player under a controller, where the decoder's reports come in. */
    private fun PlayerController.player(): IjkMediaPlayer {
        // Reads the controller's private mediaPlayer, a TextureMediaPlayer, and unwraps the
        // IjkMediaPlayer inside it. A renamed field fails here with NoSuchFieldException.
        val field = IjkPlayerController::class.java.getDeclaredField("mediaPlayer").apply { isAccessible = true }
        return (field.get(this) as TextureMediaPlayer).internalMediaPlayer as IjkMediaPlayer
    }

    /**
     * Reads the view's private videoPlayer field so that a test reaches the controller the view
     * built.
     */
    private fun IjkPlayerView.controller(): PlayerController =
        IjkPlayerView::class.java.getDeclaredField("videoPlayer").apply { isAccessible = true }.get(this) as PlayerController

    /**
     * Each call makes a fresh controller with its own TextureRenderView. autoStart defaults to
     * false, so onPrepared is reported.
     */
    private fun controller(autoStart: Boolean = false) = IjkPlayerController(autoStart).apply {
        setRenderView(TextureRenderView(context))
        setPlayListener(recorder)
    }

    @Test
    fun controllerChannelOpensAndDisposesPlayerChannels() {
        val engine = startEngine()
        val messenger = engine.dartExecutor
        val controllerChannel = "plugins.flutter.io/ijk_videoplayer_controller"
        // Each create returns the next channel id, starting at 1, and that id names the player
        // channel ijk_video_<id>.
        assertEquals(mapOf("channelID" to 1), messenger.call(controllerChannel, "create"))
        assertEquals(mapOf("channelID" to 2), messenger.call(controllerChannel, "create"))

        // The creation params' channelID ties platform view 7 to channel 2. The view id does not
        // name the channel.
        val view = engine.platformViewRegistry.createView(context, "plugins.flutter.io/ijk_videoplayer", 7, mapOf("channelID" to 2))
        assertTrue(view.view is IjkPlayerView)
        assertEquals(false, messenger.call("plugins.flutter.io/ijk_video_2", "isPlaying"))
        assertEquals(NotImplemented, messenger.call("plugins.flutter.io/ijk_video_2", "seek"))

        assertEquals(null, messenger.call(controllerChannel, "dispose", mapOf("channelID" to 2)))
        assertEquals(NotImplemented, messenger.call("plugins.flutter.io/ijk_video_2", "isPlaying"))
        // Disposing an id that was never created still replies null.
        assertEquals(null, messenger.call(controllerChannel, "dispose", mapOf("channelID" to 99)))
        assertEquals(NotImplemented, messenger.call(controllerChannel, "open"))
    }

    @Test
    fun platformViewChannelDrivesThePlayerView() {
        val engine = startEngine()
        val messenger = engine.dartExecutor
        messenger.call("plugins.flutter.io/ijk_videoplayer_controller", "create")
        val platformView = engine.platformViewRegistry.createView(context, "plugins.flutter.io/ijk_videoplayer", 1, mapOf("channelID" to 1))
        val channel = "plugins.flutter.io/ijk_video_1"

        // setLiveEntry takes a map with url and playerOptionEnabled, and startPlay then plays that
        // entry.
        messenger.call(channel, "setLiveEntry", mapOf("url" to "https://host/live.flv", "playerOptionEnabled" to false))
        messenger.call(channel, "startPlay")
        val player = (platformView.view as IjkPlayerView).controller().player()
        assertEquals("https://host/live.flv", player.dataSource)
        assertEquals(true, messenger.call(channel, "isPlaying"))
        // volume replies with its argument. setMute false below restores this 0.5, not full
        // volume.
        assertEquals(0.5, messenger.call(channel, "volume", 0.5))
        messenger.call(channel, "setMute", true)
        assertEquals(0f, player.volume)
        messenger.call(channel, "setMute", false)
        assertEquals(0.5f, player.volume)
        assertEquals(true, messenger.call(channel, "isLooping", true))
        // renderMode takes the RenderMode name as a String and returns it.
        assertEquals("RENDER_MODE_CLIP_FILL_SCREEN", messenger.call(channel, "renderMode", "RENDER_MODE_CLIP_FILL_SCREEN"))
        messenger.call(channel, "pause")
        assertEquals(false, messenger.call(channel, "isPlaying"))
        messenger.call(channel, "resume")
        assertEquals(true, messenger.call(channel, "isPlaying"))
        messenger.call(channel, "stopPlay", true)
        assertEquals(false, messenger.call(channel, "isPlaying"))

        // Every player callback goes back to Dart on the same channel.
        val dart = messenger.listen(channel)
        (platformView.view as IjkPlayerView).startPlay()
        idleMain()
        // listen collects the messages the plugin sends back on this channel. Each string pairs a
        // callback's name with its argument: the url, null for onPrepared, and a code/msg map for
        // onError.
        assertEquals(listOf("onStart https://host/live.flv", "onPrepared null", "onError {code=0, msg=}"), dart)
        platformView.dispose()
        assertFalse((platformView.view as IjkPlayerView).isPlaying())
    }

    @Test
    fun playsEachAcceptedUrlAndReportsItsStages() {
        // http, https, rtmp and a plain file path are all accepted. Each url gets a new controller
        // and a cleared event list.
        for (url in listOf("http://h/a.mp4", "https://h/a.mp4", "rtmp://h/live", "/sdcard/a.mp4")) {
            events.clear()
            val controller = controller()
            controller.startPlay(LiveEntry(url, false))
            val player = controller.player()
            assertEquals(url, player.dataSource)
            // startPlay only prepares, and the volume stays 0. The prepared report, which idleMain
            // delivers, starts playback at volume 100.
            assertEquals(IjkMediaPlayer.State.PREPARING, player.state)
            assertEquals(0f, player.volume)
            idleMain()
            assertEquals(IjkMediaPlayer.State.STARTED, player.state)
            assertEquals(100f, player.volume)
            assertTrue(controller.isPlaying())
            // On a manual start, onPrepared comes before an onError with code 0 and an empty
            // message, and onRendering comes last.
            assertEquals(listOf("start $url", "prepared", "error 0 ", "rendering"), events)
        }
        // With auto-start the controller reports no onPrepared.
        events.clear()
        controller(autoStart = true).startPlay(LiveEntry("http://h/a.mp4", true))
        idleMain()
        assertEquals(listOf("start http://h/a.mp4", "error 0 ", "rendering"), events)
    }

    @Test
    fun completionThenReplaySeeksAndANewUrlResets() {
        val controller = controller()
        controller.startPlay(LiveEntry("http://h/a.mp4", false))
        idleMain()
        val player = controller.player()
        // The position is set to 30000 ms before completion so that the replay below can show it
        // was reset to 0.
        player.seekTo(30_000)
        player.onNativeCompletion()
        idleMain()
        assertFalse(controller.isPlaying())
        assertTrue(events.last() == "completion")

        // Replaying the same url after completion reuses the player: it seeks to 0 and starts at
        // once, without preparing again.
        controller.startPlay(LiveEntry("http://h/a.mp4", false))
        assertEquals(0L, player.currentPosition)
        assertEquals(IjkMediaPlayer.State.STARTED, player.state)
        assertTrue(controller.isPlaying())

        player.onNativeCompletion()
        idleMain()
        // A different url puts the new data source on the same player and prepares it again.
        controller.startPlay(LiveEntry("http://h/b.mp4", false))
        assertEquals("http://h/b.mp4", player.dataSource)
        assertEquals(IjkMediaPlayer.State.PREPARING, player.state)
    }

    @Test
    fun pauseResumeAndStopOffTheMainThread() {
        val controller = controller()
        controller.startPlay(LiveEntry("http://h/a.mp4", false))
        idleMain()
        val player = controller.player()
        val renderView = TextureRenderView(context)
        controller.setRenderView(renderView)
        controller.pause()
        assertEquals(IjkMediaPlayer.State.PAUSED, player.state)
        controller.resume()
        assertEquals(IjkMediaPlayer.State.STARTED, player.state)
        assertEquals(listOf("pause", "resume"), events.takeLast(2))

        synchronized(player) {
            // The background reset waits for the player, so the controller stays RESETTING here.
            controller.stopPlay(true)
            // The newly set render view is hidden at once, before the reset finishes.
            assertEquals(View.INVISIBLE, renderView.visibility)
            // While the controller is resetting, a second stop, pause, resume and even startPlay
            // are dropped: no new events are recorded and nothing plays.
            controller.stopPlay(true)
            controller.pause()
            controller.resume()
            controller.startPlay(LiveEntry("http://h/b.mp4", false))
            assertEquals(listOf("pause", "resume"), events.takeLast(2))
            assertFalse(controller.isPlaying())
        }
        // Once the lock is released the reset runs on its own thread, so the test polls for IDLE
        // for at most 5 seconds instead of idling the main looper. The reset also clears the data
        // source.
        val deadline = System.currentTimeMillis() + 5_000
        while (player.state != IjkMediaPlayer.State.IDLE && System.currentTimeMillis() < deadline) Thread.sleep(10)
        assertEquals(IjkMediaPlayer.State.IDLE, player.state)
        assertEquals(null, player.dataSource)
    }

    @Test
    fun errorsAreReportedWithTheirTexts() {
        // An empty url and an unsupported scheme both fail before any player work, with code 1 and
        // the same text. A separate text is also logged under the ErrorReporter tag.
        for (url in listOf("", "ftp://x")) {
            events.clear()
            val controller = controller()
            controller.startPlay(LiveEntry(url, false))
            assertEquals(listOf("error 1 Invalid video address"), events)
            assertFalse(controller.isPlaying())
        }
        assertTrue(ShadowLog.getLogsForTag("ErrorReporter").any { it.msg == "Video format not supported" })

        events.clear()
        val controller = controller()
        controller.startPlay(LiveEntry("http://h/a.mp4", false))
        // The native error -10000 is reported with code 1 and the number in its text.
        controller.player().onNativeError(-10000, 0)
        idleMain()
        assertTrue(events.contains("error 1 Playback failed (error -10000)"))

        events.clear()
        // A view with no LiveEntry set reports an error instead of starting.
        val view = IjkPlayerView(context)
        view.addListener(recorder)
        view.startPlay()
        assertEquals(listOf("error 1 Player could not start: no video set"), events)
    }

    @Test
    fun controllerCallbacksReachTheViewOverrides() {
        val view = IjkPlayerView(context)
        view.addListener(recorder)
        view.setLiveEntry(LiveEntry("http://h/a.mp4", false))
        view.startPlay()
        idleMain()
        val player = view.controller().player()
        // Native message 7 with arg 1 and three bytes reaches the listener as onInfo. The view
        // relays every controller callback to the listeners added with addListener.
        player.onNativeMessage(7, 1, byteArrayOf(1, 2, 3))
        player.onNativeCompletion()
        idleMain()
        assertEquals(listOf("start http://h/a.mp4", "prepared", "error 0 ", "info 7 1 3", "completion"), events)
    }

    @Test
    fun renderModesAndMeasuring() {
        val view = IjkPlayerView(context)
        view.setLiveEntry(LiveEntry("http://h/a.mp4", false))
        view.startPlay()
        // startPlay puts the TextureRenderView in as the view's first child. Its default aspect
        // ratio, 3, is the one mapped to RENDER_MODE_MATCH_PARENT.
        val renderView = view.getChildAt(0) as TextureRenderView
        assertEquals(3, renderView.aspectRatio)
        val expected = mapOf(RenderMode.RENDER_MODE_FULL_FILL_SCREEN to 0, RenderMode.RENDER_MODE_CLIP_FILL_SCREEN to 1,
            RenderMode.RENDER_MODE_ADJUST_RESOLUTION to 2, RenderMode.RENDER_MODE_MATCH_PARENT to 3)
        for ((mode, ratio) in expected) {
            view.renderMode = mode
            assertEquals(ratio, renderView.aspectRatio)
        }

        // The decoder's video size reaches the render view through the controller.
        idleMain()
        // The decoder reports a 1920x1080 video with a 1:1 sample aspect, and idleMain delivers it
        // to the render view. The parent then gives an exact 1000 in both dimensions.
        view.controller().player().onNativeVideoSize(1920, 1080, 1, 1)
        idleMain()
        val parent = MeasureSpec.makeMeasureSpec(1000, MeasureSpec.EXACTLY)
        fun measured(ratio: Int): Pair<Int, Int> {
            renderView.aspectRatio = ratio
            renderView.measure(parent, parent)
            return renderView.measuredWidth to renderView.measuredHeight
        }
        // Ratio 0 fits the width: 1000 x 1080/1920 = 562.5, rounded to 563. Ratio 1 fills the
        // height and overflows the width: 1000 x 1920/1080 = 1777.8, rounded to 1778. Ratio 2
        // keeps the video's own size, and ratio 3 takes the parent's.
        assertEquals(1000 to 563, measured(0))
        assertEquals(1778 to 1000, measured(1))
        assertEquals(1920 to 1080, measured(2))
        assertEquals(1000 to 1000, measured(3))
        // A 2:1 sample aspect doubles the shown width to 3840. Ratio 2 then gives 3840x1080, and
        // ratio 0 gives a height of 1000 x 1080/3840 = 281.25, shown as 281.
        renderView.setVideoSampleAspectRatio(2, 1)
        assertEquals(3840 to 1080, measured(2))
        assertEquals(1000 to 281, measured(0))
    }

    @Test
    fun disconnectStopsAttachedPlayerAndReconnectStartsIt() {
        startEngine()
        // The view sits in a created activity's content, so it is attached to a window during the
        // broadcasts.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = IjkPlayerView(activity)
        activity.setContentView(view)
        view.addListener(recorder)
        view.setLiveEntry(LiveEntry("http://h/a.mp4", false))
        view.startPlay()
        idleMain()
        val renderView = view.getChildAt(0)
        events.clear()

        val connectivity = shadowOf(activity.getSystemService(ConnectivityManager::class.java))
        // Sets the shadow's active network to Wi-Fi, connected or disconnected, sends
        // CONNECTIVITY_ACTION, and runs the main looper so the view handles it.
        fun broadcast(connected: Boolean) {
            connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                if (connected) NetworkInfo.DetailedState.CONNECTED else NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, connected))
            @Suppress("DEPRECATION")
            activity.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
            idleMain()
        }
        broadcast(false)
        assertFalse(view.isPlaying())
        // Losing the network stops playback and removes the render view, which is left INVISIBLE.
        assertEquals(0, view.childCount)
        assertEquals(View.INVISIBLE, renderView.visibility)
        broadcast(true)
        // Regaining the network starts playback again and puts a TextureRenderView back. onStart
        // follows the second network callback.
        assertTrue(view.isPlaying())
        assertTrue(view.getChildAt(0) is TextureRenderView)
        assertEquals(listOf("network false", "network true", "start http://h/a.mp4"), events.take(3))
    }
}
