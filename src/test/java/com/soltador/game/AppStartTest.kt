/*
 * Checks app start. The splash screen builds its image overlay and creates and caches the Flutter
 * engine. After a short delay it finishes and starts MainActivity, which takes the cached engine.
 * Activities are tracked in BaseApp.gStack, and a splash launched into a task that already has an
 * activity finishes at once.
 */
package com.soltador.game

import android.content.ComponentCallbacks2
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.soltador.game.splash.SplashActivity
import com.tcloud.core.app.BaseApp
import io.flutter.embedding.engine.FlutterEngineCache
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import testing.call
import java.time.Duration

/**
 * The app started from its launcher. launchFromLauncher is also the README's start command: it
 * prints what a user would see.
 */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    private val launcherIntent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setClassName("com.soltador.game", SplashActivity::class.java.name)

    @Before
    fun newProcess() {
        // Each test begins with no cached engine, so the engine checked below is the one the
        // splash made.
        FlutterEngineCache.getInstance().clear()
    }

    /**
     * Lists every ImageView under this view depth-first, in child order, so images[3] is the
     * fourth one found.
     */
    private fun View.images(): List<ImageView> = when (this) {
        is ImageView -> listOf(this)
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).images() }
        else -> emptyList()
    }

    @Test
    fun launchFromLauncher() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launcherIntent).setup().get()
        val decor = splash.window.decorView as ViewGroup
        // The overlay is the decor view's last child, added on top of the window content.
        val overlay = decor.getChildAt(decor.childCount - 1) as FrameLayout
        val images = overlay.images()
        val density = splash.resources.displayMetrics.density
        assertEquals(6, images.size)
        // Converts dp to px: adding 0.5 before truncating rounds to the nearest pixel. At density
        // 2.75, for example, 200 dp gives 550.5 and then 550.
        assertEquals((200 * density + 0.5f).toInt(), images[0].layoutParams.width)
        assertEquals((214 * density + 0.5f).toInt(), (images[3].layoutParams as FrameLayout.LayoutParams).topMargin)

        val engine = FlutterEngineCache.getInstance().get("main_engine_id")
        assertNotNull(engine)
        assertSame(splash.application, BaseApp.gContext)

        // 100 ms of main-looper time is enough for the splash's delayed step to finish it and
        // start MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertTrue(splash.isFinishing)
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)

        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        // MainActivity uses the engine the splash cached, not a new one, so the plugins registered
        // on that engine answer on its channels.
        assertSame(engine, main.flutterEngine)
        val channels = engine!!.dartExecutor.channelNames
        assertTrue(channels.containsAll(listOf("plugins.flutter.io/ijk_videoplayer_controller",
            "dycloudmedia_flutter_mobile", "gamepad_flutter")))
        // The gamepad plugin was attached once, so MainActivity got one input overlay.
        val decorOfMain = main.window.decorView as ViewGroup
        assertEquals(1, (0 until decorOfMain.childCount).count { decorOfMain.getChildAt(it).isFocusableInTouchMode })

        println("Activity in front: ${BaseApp.gStack.topActivity()!!.javaClass.name}")
        println("Splash overlay images: ${images.size}")
        println("Engine cached under main_engine_id: ${FlutterEngineCache.getInstance().contains("main_engine_id")}")
        println("Channels registered by the plugins:")
        channels.forEach { println("  $it") }
    }

    @Test
    fun relaunchIntoRunningTaskFinishesAtOnce() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Setting up MainActivity registers it in gStack.
        assertEquals(1, BaseApp.gStack.size())

        val controller = Robolectric.buildActivity(SplashActivity::class.java, launcherIntent)
        // When it is not the task root, the splash finishes inside onCreate, shows no overlay and
        // logs the line checked below. Even after 200 ms it starts nothing.
        shadowOf(controller.get()).setIsTaskRoot(false)
        val splash = controller.create().get()
        assertTrue(splash.isFinishing)
        assertTrue(splash.window.decorView.images().isEmpty())
        assertTrue(ShadowLog.getLogsForTag("SplashActivity").any { it.msg == "!isTaskRoot 2" })
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertNull(shadowOf(splash).nextStartedActivity)

        controller.destroy()
        main.pause().stop().destroy()
        // Destroying both activities takes them off gStack again.
        assertEquals(0, BaseApp.gStack.size())
    }

    @Test
    fun mainActivityKeepsTheCachedEngine() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        val engine = main.get().flutterEngine!!
        main.pause().stop().destroy()
        // Still attached: the plugins answer on their channels.
        assertFalse(engine.dartExecutor.call("gamepad_flutter", "getPlatformVersion") == null)

        // Recreating the activity from a saved state reuses the same cached engine.
        val restored = Robolectric.buildActivity(MainActivity::class.java).setup(Bundle()).get()
        assertSame(engine, restored.flutterEngine)
        assertEquals(ComponentCallbacks2.TRIM_MEMORY_COMPLETE, engine.renderer.trimLevel)
    }
}
