/*
 * Hosts a video player inside a FrameLayout. setLiveEntry stores the stream entry. startPlay
 * builds the render view and player on demand through initPlayer, then starts that entry, and
 * stopPlay removes the view and drops the player. The view acts as the player's PlayListener and
 * relays each callback to the listeners added through addListener. While attached to a window it
 * also takes network change events on the main thread: it stops playback on disconnect and
 * restarts it on reconnect if it had been playing. Volume, looping, mute and state queries go to
 * the current player and return defaults when there is none.
 */
package com.talmero.flutter_ijkplayer

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import common.EventBusHelper
import org.greenrobot.eventbus.Subscribe
import listener.PlayListener
import logging.Logger
import model.LiveEntry
import model.RenderMode
import network.NetworkMonitor
import org.greenrobot.eventbus.ThreadMode
import app.ijkplayer.IjkPlayerController
import app.ijkplayer.PlayerController

/**
 * IjkPlayer 视频播放控制器，支持自定义渲染方式和播放功能
 */
class IjkPlayerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs), PlayListener {

    companion object {
        private const val TAG = "IjkPlayerView"
    }

    /**
     * Read by startPlay, which refuses to play and reports error code 1 while it is null.
     * initPlayer also reads its player option flag from it.
     */
    private var liveEntry: LiveEntry? = null

    /**
     * IjkPlayer 播放器控制器接口
     */
    private var videoPlayer: PlayerController? = null

    /**
     * 渲染视图组件
     */
    private var renderView: TextureRenderView? = null

    /**
     * 记录最后一次播放状态
     */
    private var lastPlayed = false

    /**
     * 播放状态监听器集合
     */
    private var listeners = ArrayList<PlayListener>()

    /**
     * 屏幕适配模式
     */
    var renderMode: RenderMode = RenderMode.RENDER_MODE_FULL_FILL_SCREEN
        set(value) {
            Logger.info(TAG, "setRenderMode mode:$value")
            field = value
            setRender(value)
        }

    /**
     * 设置视频渲染模式
     *
     * 根据传入的渲染模式枚举值，调整视频画面的显示比例。支持四种模式：
     * - adjust：分辨率自适应
     * - clip_fill_screen：裁切填充屏幕
     * - full_fill_screen：全屏填充
     * - match_parent：匹配父容器
     *
     * @param renderMode 目标渲染模式枚举值
     */
    private fun setRender(renderMode: RenderMode) {
        Logger.info("IjkPlayerCtrl", "setRenderMode renderMode:$renderMode,mRenderView=$renderView")
        // Does nothing while renderView is null, so a mode set before initPlayer does not reach
        // the view.
        when (renderMode) {
            RenderMode.RENDER_MODE_ADJUST_RESOLUTION -> {
                renderView?.aspectRatio = 2
            }

            RenderMode.RENDER_MODE_CLIP_FILL_SCREEN -> {
                renderView?.aspectRatio = 1
            }

            RenderMode.RENDER_MODE_FULL_FILL_SCREEN -> {
                renderView?.aspectRatio = 0
            }

            RenderMode.RENDER_MODE_MATCH_PARENT -> {
                renderView?.aspectRatio = 3
            }
        }
    }


    override fun onRenderReleased() {
        // Each callback below goes to every registered listener in the order they were added, and
        // a listener added twice is called twice.
        for (listener in listeners) {
            listener.onRenderReleased()
        }
    }

    override fun onError(code: Int, msg: String) {
        for (listener in listeners) {
            listener.onError(code, msg)
        }
    }

    override fun onNetworkChanged(isConnected: Boolean) {
        for (listener in listeners) {
            listener.onNetworkChanged(isConnected)
        }
    }

    override fun onPrepared() {
        for (listener in listeners) {
            listener.onPrepared()
        }
    }

    override fun onInfo(what: Int, arg1: Int, data: ByteArray) {
        // 传递原生数据给所有监听器
        for (listener in listeners) {
            listener.onInfo(what, arg1, data)
        }
    }

    override fun onCompletion() {
        for (listener in listeners) {
            listener.onCompletion()
        }
    }

    override fun onStart(videoUrl: String) {
        super.onStart(videoUrl)
        for (listener in listeners) {
            listener.onStart(videoUrl)
        }
    }

    fun initPlayer() {
        if (renderView == null) {
            renderView = TextureRenderView(context)
            addView(
                renderView, LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER
                )
            )
        }
        // This runs on every call, so any mode set earlier is replaced by match parent, which sets
        // aspectRatio to 3.
        this.renderMode = RenderMode.RENDER_MODE_MATCH_PARENT;
        if (videoPlayer == null) {
            // The player is built once per stopPlay cycle, and with no entry set the option flag
            // defaults to true. renderView is non-null here because the block above creates it
            // when missing.
            val player: PlayerController = IjkPlayerController(liveEntry?.isPlayerOptionEnabled() ?: true)
            videoPlayer = player
            player.setRenderView(renderView!!)
            player.setPlayListener(this)
        }
    }

    /**
     * 初始化播放器
     */
    fun setLiveEntry(entry: LiveEntry) {
        Logger.info(TAG, "init entry:$entry")
        this.liveEntry = entry
    }

    /**
     * 暂停播放
     */
    fun pause() {
        Logger.info(TAG, "pause")
        videoPlayer?.pause()
    }

    /**
     * 恢复播放
     */
    fun resume() {
        Logger.info(TAG, "resume")
        videoPlayer?.resume()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        Logger.info(TAG, "onAttachedToWindow viewHashCode=${this.hashCode()}")
        EventBusHelper.register(this)
    }

    override fun onDetachedFromWindow() {
        Logger.info(TAG, "onDetachedFromWindow viewHashCode=${this.hashCode()}")
        // Playback stops before the view leaves the window. Unregistering afterwards ends network
        // events, so reattaching registers again but does not restart play.
        stopPlay(false)
        super.onDetachedFromWindow()
        EventBusHelper.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetworkChangeEvent(event: NetworkMonitor.NetworkChangeEvent) {
        // For example, a disconnect during play finds isStartedPlay true, so stopPlay(true) clears
        // the player and lastPlayed becomes true. On reconnect isStartedPlay is false, lastPlayed
        // is true and the player is null, so startPlay runs. lastPlayed then becomes false because
        // it holds the value read before startPlay.
        val isStartedPlay = isStartedPlay()
        Logger.info(TAG, "onNetworkChangeEvent connected:${event.isConnected()} " + "isStartedPlay:$isStartedPlay mLastPlayed:$lastPlayed")
        for (listener in listeners) {
            listener.onNetworkChanged(event.isConnected())
        }
        if (event.isConnected()) {
            // 网络恢复
            if (lastPlayed && videoPlayer == null && liveEntry != null) {
                startPlay()
            }
        } else {
            if (isStartedPlay) {
                stopPlay(true)
            }
        }
        lastPlayed = isStartedPlay
    }

    override fun onPause() {
        for (listener in listeners) {
            listener.onPause()
        }
    }

    override fun onResume() {
        for (listener in listeners) {
            listener.onResume()
        }
    }

    fun startPlay() {
        Logger.info(
            TAG, "startPlay mLiveEntry:${liveEntry} " +
                    "mRenderView:${renderView} " +
                    "mVideoPlayer:${videoPlayer}"
        )
        if (liveEntry == null) {
            Logger.error(TAG, "startPlay but mLiveEntry == null, error")
            for (listener in listeners) {
                listener.onError(
                    1, context.resources.getString(R.string.ijk_play_error_init_fail)
                )
            }
            return
        }
        initPlayer()
        // After initPlayer the player is non-null, and the entry was checked above.
        videoPlayer?.startPlay(this.liveEntry!!)
    }

    fun stopPlay(isNeedClearLastImg: Boolean) {
        Logger.info(
            TAG,
            "stopPlay isNeedClearLastImg " + "$isNeedClearLastImg mRenderView=${renderView} " + "mVideoPlayer:${videoPlayer}"
        )
        // Teardown depends on renderView: the player is stopped, unhooked as listener and dropped
        // only in this branch. initPlayer creates the two together, so a second call does nothing.
        if (renderView != null) {
            removeView(renderView)
            renderView = null
            videoPlayer?.stopPlay(isNeedClearLastImg)
            videoPlayer?.setPlayListener(null);
            videoPlayer = null
        }
    }

    var volume: Float
        get() {
            // With no player the getter reports 0 and the setter discards its value, so a volume
            // set before startPlay is not applied.
            return videoPlayer?.getVolume() ?: 0F
        }
        set(value) {
            Logger.info(TAG, "setVolume volume:$value")
            videoPlayer?.setVolume(value)
        }

    /**
     * 添加播放器监听器
     * @param listener 播放器监听器实例
     */
    fun addListener(listener: PlayListener) {
        listeners.add(listener)
    }

    var isLooping: Boolean
        get() {
            // Without a player this reports false, and the setter is ignored, just as for volume.
            return videoPlayer?.isLooping() ?: false
        }
        set(value) {
            videoPlayer?.setLooping(value)
        }

    fun isStartedPlay(): Boolean {
        return videoPlayer?.isPlayingStatus() ?: false
    }

    fun isPlaying(): Boolean {
        return videoPlayer?.isPlaying() ?: false
    }

    /**
     * 设置静音状态
     * @param isMute true 表示静音，false 表示取消静音
     */
    fun setMute(isMute: Boolean) {
        videoPlayer?.setMute(isMute)
    }
}
