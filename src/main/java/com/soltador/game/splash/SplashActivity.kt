/*
 * Shows a full-screen splash drawn in code, starts Flutter engine setup, and after a 100 ms delay
 * opens MainActivity and closes itself. A launcher relaunch into a task that already holds
 * activities finishes the splash at once, leaving the existing activities in front. The splash
 * views are added straight onto the window's decor view rather than through setContentView.
 */
package com.soltador.game.splash

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.soltador.game.MainActivity
import com.soltador.game.R.drawable
import com.tcloud.core.app.BaseApp
import logging.Logger
import density.DensityUtil
import threading.ThreadUtils
import flutterinit.FlutterInitializer

class SplashActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.i(TAG, "onCreate splash start")
        // Only a non-root instance launched by a MAIN/LAUNCHER intent while the stack count
        // exceeds one is finished; any other case shows the splash.
        if (!isTaskRoot) {
            if (intent != null && intent.hasCategory(Intent.CATEGORY_LAUNCHER)) {
                if (Intent.ACTION_MAIN == intent.action) {
                    val stackSize = BaseApp.gStack.size()
                    Logger.info(TAG, "!isTaskRoot %d", stackSize)
                    if (stackSize > 1) {
                        finish()
                        return
                    }
                }
            }
        }
        // Window features must be requested before any content is added, so this precedes
        // showSplashImages.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        showSplashImages()

        //在代码的初始化阶段就初始化flutter引擎
        ThreadUtils.runOnMainThread {
            initFlutterEngine(
                this@SplashActivity
            )
        }

        //100毫秒后延迟打开主界面
        ThreadUtils.runOnMainDelayed({
            openMainActivityDelayed(
                this@SplashActivity
            )
        }, 100)
    }

    private fun showSplashImages() {
        // Adding to the decor view's root puts the overlay over the whole window without
        // setContentView.
        val contentView = window.decorView.rootView as ViewGroup
        val fl = FrameLayout(this)
        fl.setBackgroundColor(Color.WHITE)

        //中央图标
        var lp = FrameLayout.LayoutParams(DensityUtil.dpToPx(this, 200f), ViewGroup.LayoutParams.WRAP_CONTENT)
        lp.gravity = Gravity.CENTER
        var imageView = ImageView(this)
        imageView.adjustViewBounds = true
        imageView.setImageResource(drawable.splash_logo)
        fl.addView(imageView, lp)

        //Switch
        lp = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Each joypad piece is placed by gravity plus at most one dp margin from that edge; A has
        // no margin, so it sits flush top-right.
        lp.gravity = Gravity.TOP or Gravity.LEFT
        lp.leftMargin = DensityUtil.dpToPx(this, 56.5f)
        imageView = ImageView(this)
        imageView.setImageResource(drawable.joypad_switch)
        fl.addView(imageView, lp)

        //A
        lp = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        lp.gravity = Gravity.TOP or Gravity.RIGHT
        imageView = ImageView(this)
        imageView.setImageResource(drawable.joypad_a)
        fl.addView(imageView, lp)

        //B
        lp = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        lp.gravity = Gravity.TOP or Gravity.RIGHT
        lp.topMargin = DensityUtil.dpToPx(this, 214f)
        imageView = ImageView(this)
        imageView.setImageResource(drawable.joypad_b)
        fl.addView(imageView, lp)

        //Dpad
        lp = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        lp.gravity = Gravity.TOP or Gravity.LEFT
        lp.topMargin = DensityUtil.dpToPx(this, 391f)
        imageView = ImageView(this)
        imageView.setImageResource(drawable.joypad_dpad)
        fl.addView(imageView, lp)

        //L
        lp = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        lp.gravity = Gravity.BOTTOM or Gravity.LEFT
        lp.leftMargin = DensityUtil.dpToPx(this, 94f)
        imageView = ImageView(this)
        imageView.setImageResource(drawable.joypad_l)
        fl.addView(imageView, lp)
        // MATCH_PARENT in both directions, so the white overlay fills the decor view.
        contentView.addView(fl, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    /**
     * Finishing after startActivity removes the splash from the back stack, so back from
     * MainActivity does not return here.
     */
    private fun openMainActivity() {
        val mainActivity = Intent(this, MainActivity::class.java)
        startActivity(mainActivity)
        finish()
    }

    companion object {
        const val TAG = "SplashActivity"
        /**
         * These helpers take the activity as a parameter, as they are called from the lambdas
         * scheduled in onCreate.
         */
        private fun initFlutterEngine(activity: SplashActivity) {
            Log.i(TAG, "onCreate initFlutterEngine")
            FlutterInitializer.init(activity)
            Log.i(TAG, "onCreate initFlutterEngine end")
        }

        private fun openMainActivityDelayed(activity: SplashActivity) {
            activity.openMainActivity()
        }
    }
}
