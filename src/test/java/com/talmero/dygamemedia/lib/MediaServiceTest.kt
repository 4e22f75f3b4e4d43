/*
 * Checks GameMediaSvr with the FenriRia SDK: the settings the service passes on, the MediaApi kept
 * per session slot, the MediaView that runs a session while attached along with its zoom mode, and
 * the render views. The service and the SDK are both singletons, so each test starts by resetting
 * them. The SDK object exposes what it was sent, and the tests read that back.
 */
package com.talmero.dygamemedia.lib

import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.SystemClock
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.dy.fenriria.api.FenriRiaAPI
import com.dy.fenriria.api.FenriRiaEvent
import com.dy.fenriria.render.RendererCommon
import com.talmero.dygamemedia.lib.api.GameMediaSvr
import com.talmero.dygamemedia.lib.media.MediaView
import com.talmero.dygamemedia.lib.render.SurfaceMediaRenderView
import com.talmero.dygamemedia.lib.render.TextureMediaRenderView
import com.talmero.dygamemedia.library.R
import common.EventBusHelper
import event.ZoomOptModeEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import render.MediaRenderView
import report.GameReport
import testing.idleMain
import wrapper.DYMediaApiWrapper
import yunpb.nano.NodeExt.NodeInfo
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class MediaServiceTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val sdk = FenriRiaAPI.instance()
    private val svr = GameMediaSvr.getInstance()
    /**
     * A FenriRiaEvent whose every method returns 0. The tests check only that this exact object is
     * registered.
     */
    private val events = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(FenriRiaEvent::class.java)) { _, _, _ -> 0 } as FenriRiaEvent
    private val node = NodeInfo().apply { ip = "127.0.0.1"; port = 8000 }

    /** A new process: the service and the SDK as they are before anyone used them. */
    @Before
    fun newProcess() {
        // Copies every instance field of a fresh GameMediaSvr onto the singleton so that state
        // from an earlier test is gone. Static fields are left as they are.
        val fresh = GameMediaSvr()
        GameMediaSvr::class.java.declaredFields.filter { !java.lang.reflect.Modifier.isStatic(it.modifiers) }.forEach {
            it.isAccessible = true
            it.set(svr, it.get(fresh))
        }
        sdk.uninit()
        sdk.setTestMode(0)
    }

    @Test
    fun sdkSettingsReachTheSdkOnceAndOnlyWhenChanged() {
        // The arguments are user id, key, media config and whether FEC is on. The first call
        // initialises the SDK with the app context and passes all four on.
        svr.initMediaSDKSetting(7, "token", "cfg", true)
        assertSame(context, sdk.context)
        assertEquals(0L, sdk.testMode)
        assertEquals(listOf(7L, "token", "cfg", true), listOf(sdk.userId, sdk.key, sdk.mediaConfig, sdk.isFecOpen))

        // Changed behind the service's back: what the service already sent is not sent again.
        sdk.uninit()
        sdk.key = "other"
        sdk.setMediaConfig("other")
        sdk.openFec(false)
        // The same user id 7 sends nothing, not even the new key, and id -1 sends nothing either.
        // The SDK's context stays null, so it is not initialised again. A new id, 8, sends all
        // four values.
        svr.initMediaSDKSetting(7, "token2", "cfg", true)
        svr.initMediaSDKSetting(-1, "token3", "cfg", true)
        assertEquals(listOf(null, "other", "other", false), listOf(sdk.context, sdk.key, sdk.mediaConfig, sdk.isFecOpen))
        svr.initMediaSDKSetting(8, "token4", "cfg2", false)
        assertEquals(listOf(8L, "token4", "cfg2", false), listOf(sdk.userId, sdk.key, sdk.mediaConfig, sdk.isFecOpen))

        newProcess()
        // Marking the app debuggable makes the next initialisation set test mode 4 instead of 0.
        context.applicationInfo.flags = context.applicationInfo.flags or ApplicationInfo.FLAG_DEBUGGABLE
        svr.initMediaSDKSetting(7, "token", "cfg", true)
        assertEquals(4L, sdk.testMode)
    }

    @Test
    fun oneMediaApiPerSessionSlot() {
        svr.initMediaSDKSetting(7, "token", "", false)
        val owner = svr.initMediaApi(1, events)
        assertTrue(owner is DYMediaApiWrapper)
        // Asking again for slot 1 returns the same wrapper and does not add the callback twice.
        assertSame(owner, svr.initMediaApi(1, events))
        assertSame(owner, svr.getMediaApi(1))
        assertSame(events, sdk.getSession(1).callBacks.single())
        // Types 2 and 3 share one MediaApi, which also answers for type 5 and is separate from
        // type 1's.
        val live = svr.initMediaApi(2, events)
        assertNotSame(owner, live)
        assertSame(live, svr.initMediaApi(3, events))
        assertSame(live, svr.getMediaApi(5))

        val report = object : GameReport {}
        svr.setGameMediaReport(report)
        assertSame(report, svr.gameReport)
        assertTrue(svr.createMediaView(context, 1, node, "token", 0) is MediaView)
    }

    private fun showMediaView(sessionType: Int): Pair<ActivityController<AppCompatActivity>, MediaView> {
        // Shows a media view for the given session type in a set-up activity and idles the main
        // looper so that the work done on attach has run.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val view = svr.createMediaView(activity.get(), sessionType, node, "token", 0) as MediaView
        activity.get().setContentView(view)
        idleMain()
        return activity to view
    }

    private fun <T : View> MediaView.find(id: Int): T = findViewById<T>(id)!!

    private val MediaView.container get() = find<FrameLayout>(R.id.render_container)

    @Test
    fun mediaViewRunsItsSessionWhileAttached() {
        svr.initMediaSDKSetting(7, "token", "", false)
        svr.initMediaApi(1, events)
        val session = sdk.getSession(1)
        val (activity, view) = showMediaView(1)
        val renderView = view.container.getChildAt(0) as SurfaceMediaRenderView
        // On attach, the session was connected to the node as ip:port and the
        // SurfaceMediaRenderView became its preview window. The view was initialised and the
        // session resumed, and activity pause and resume then pause and resume the session.
        assertEquals("127.0.0.1:8000", session.nodeAddress)
        assertSame(renderView, session.previewWindow)
        assertTrue(renderView.isInitialized && session.isRunning)
        assertEquals("Edit mode: pinch to zoom, drag to move", view.find<TextView>(R.id.edit_mode_text).text.toString())
        view.setScaleMode(RendererCommon.ScalingType.SCALE_ASPECT_FILL)
        assertEquals(RendererCommon.ScalingType.SCALE_ASPECT_FILL, session.scaleMode)

        activity.pause()
        assertFalse(session.isRunning)
        activity.resume()
        assertTrue(session.isRunning)

        // Replacing the content detaches the view: the session stops, and the render view is
        // removed and released.
        activity.get().setContentView(View(activity.get()))
        assertFalse(session.isRunning)
        assertEquals(0, view.container.childCount)
        assertFalse(renderView.isInitialized)

        // No MediaApi for session type 2: the session fails and there is no render view. Zoom mode
        // still takes touches.
        val failed = showMediaView(2).second
        assertEquals(0, failed.container.childCount)
        // The event bus turns zoom mode on, after which touches are consumed even without a
        // session.
        EventBusHelper.post(ZoomOptModeEvent(true))
        assertTrue(touch(failed, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
    }

    /**
     * The view itself is the detector's listener. Overriding the two spans lets a test set the
     * span change that onScale sees.
     */
    private fun scale(view: MediaView, from: Float, to: Float) = view.onScale(object : ScaleGestureDetector(context, view) {
        override fun getPreviousSpan() = from
        override fun getCurrentSpan() = to
    })

    private fun touch(view: MediaView, action: Int, x: Float, y: Float, time: Long) =
        view.onTouchEvent(MotionEvent.obtain(0, time, action, x, y, 0))

    @Test
    fun zoomModeScalesPansAndSendsTaps() {
        svr.initMediaSDKSetting(7, "token", "", false)
        svr.initMediaApi(1, events)
        val (_, view) = showMediaView(1)
        val session = sdk.getSession(1)
        val renderView = view.container.getChildAt(0) as MediaRenderView
        val width = renderView.viewWidth
        assertTrue(width > 0)
        assertFalse(touch(view, MotionEvent.ACTION_DOWN, 10f, 10f, 0))

        EventBusHelper.post(ZoomOptModeEvent(true))
        assertEquals(View.VISIBLE, view.find<View>(R.id.zoom_layout).visibility)
        // Each pinch adds the span change divided by 1000: 1 + (600 - 100)/1000 = 1.5. The next
        // step, 1.5 + 2, stops at 2, and both axes get the same scale.
        scale(view, 100f, 600f)
        assertEquals(1.5f, renderView.viewScaleX)
        scale(view, 0f, 2000f)
        assertEquals(2f, renderView.viewScaleY)

        // A one-finger scroll pans while within half the extra size.
        val now = SystemClock.uptimeMillis()
        // At scale 2 the extra size is one width, so the pan limit is half a width. A pan of 0.4
        // width fits. A further full width would pass the limit, and that move is ignored rather
        // than clamped.
        val pan = 0.4f * width
        touch(view, MotionEvent.ACTION_DOWN, 100f, 100f, now)
        touch(view, MotionEvent.ACTION_MOVE, 100f + pan, 100f, now + 20)
        assertEquals(pan, renderView.viewTranslationX)
        touch(view, MotionEvent.ACTION_MOVE, 100f + pan + width, 100f, now + 40)
        assertEquals(pan, renderView.viewTranslationX)
        touch(view, MotionEvent.ACTION_UP, 100f + pan + width, 100f, now + 60)

        // Zooming out past the pan's limit pulls it back in by half the size change.
        scale(view, 500f, 0f)
        assertEquals(1.5f, renderView.viewScaleX)
        // Going from scale 2 to 1.5 shrinks the size by half a width, so the translation is pulled
        // in by a quarter width: 0.4 - 0.25 = 0.15 widths.
        assertEquals(pan - 0.5f * width / 2, renderView.viewTranslationX, 0.01f)

        // Reset puts scale and translation back but stays in zoom mode, so the next pinch starts
        // from 1 and gives 1 + 400/1000 = 1.4.
        view.find<Button>(R.id.reset_button).performClick()
        assertEquals(listOf(1f, 0f, 0f), listOf(renderView.viewScaleX, renderView.viewTranslationX, renderView.viewTranslationY))
        scale(view, 0f, 400f)
        assertEquals(1.4f, renderView.viewScaleX, 0.001f)
        // Cancel drops the unsaved scale, returns to 1 and hides the zoom controls.
        view.find<Button>(R.id.cancel_button).performClick()
        assertEquals(1f, renderView.viewScaleX)
        assertEquals(View.INVISIBLE, view.find<View>(R.id.zoom_layout).visibility)

        EventBusHelper.post(ZoomOptModeEvent(true))
        scale(view, 0f, 1000f)
        // Save keeps scale 2 and leaves zoom mode, so touches are no longer consumed.
        view.find<Button>(R.id.save_button).performClick()
        assertEquals(2f, renderView.viewScaleX)
        assertFalse(touch(view, MotionEvent.ACTION_DOWN, 10f, 10f, now))

        // A single tap in zoom mode goes to the session mapped for the scale.
        EventBusHelper.post(ZoomOptModeEvent(true))
        // A 50 ms tap at (300, 200) with the saved scale 2 is recorded by the session as a touch
        // at (150, 100). Zoom entries true and false follow, both with 0.0 and 1.0.
        touch(view, MotionEvent.ACTION_DOWN, 300f, 200f, now + 1000)
        touch(view, MotionEvent.ACTION_UP, 300f, 200f, now + 1050)
        idleMain()
        // Advances main-looper time by a second so that delayed posts from the tap run.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        assertEquals(listOf("touch 150.0,100.0", "zoom true 0.0 1.0", "zoom false 0.0 1.0"), session.input)
    }

    @Test
    fun renderViewsInitOnceUntilReleased() {
        for (renderView in listOf<MediaRenderView>(SurfaceMediaRenderView(context), TextureMediaRenderView(context))) {
            // A second initRender, and an initRender after release, do not fail. The view*
            // properties are written through to the platform view's scale and translation.
            renderView.initRender(null, null)
            renderView.initRender(null, null)
            renderView.releaseRender()
            renderView.initRender(null, null)
            renderView.viewScaleX = 1.5f
            renderView.viewScaleY = 1.25f
            renderView.viewTranslationX = 3f
            renderView.viewTranslationY = -4f
            val view = renderView.mediaRenderView
            assertEquals(listOf(1.5f, 1.25f, 3f, -4f), listOf(view.scaleX, view.scaleY, view.translationX, view.translationY))
        }
    }
}
