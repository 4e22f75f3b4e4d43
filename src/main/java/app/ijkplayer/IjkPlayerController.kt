/*
 * Wraps an ijkplayer instance behind PlayerController and keeps a PlayerStatus that gates start,
 * pause, resume and stop. The constructor builds and configures the native player once.
 * setRenderView then installs the player's callbacks and surface hooks, so prepare, error and
 * rendering events only reach the PlayListener after it has run. startPlay checks the entry's URL,
 * then either rewinds a completed stream or loads a new one, and marks the status PLAYING.
 * stopPlay sets RESETTING at once and hands stop and reset to a background task, which sets IDLE
 * when it finishes.
 */
package app.ijkplayer

import android.text.TextUtils
import android.view.View
import com.talmero.flutter_ijkplayer.IjkRenderView
import com.talmero.flutter_ijkplayer.R
import logging.Logger
import config.DebugSettings
import model.LiveEntry
import model.PlayerStatus
import listener.PlayListener
import report.ErrorReporter
import threading.ThreadUtils
import tv.danmaku.ijk.media.player.IMediaPlayer
import tv.danmaku.ijk.media.player.IjkMediaPlayer
import tv.danmaku.ijk.media.player.TextureMediaPlayer

/**
 * isAutoStartWhenPrepared sets the native start-on-prepared option. It also decides what the
 * prepared listener does: when false it reports onPrepared, and when true it applies any pending
 * seek instead.
 */
class IjkPlayerController(private val isAutoStartWhenPrepared: Boolean) : PlayerController {

    /**
     * muted and looping hold the last values passed to setMute and setLooping, so isMute and
     * isLooping answer without querying the native player.
     */
    private var muted = false
    private var looping = false
    /**
     * Set once in init and never cleared here, so the !! in setRenderView holds.
     */
    private var mediaPlayer: IMediaPlayer? = null
    private var playListener: PlayListener? = null
    private var liveEntry: LiveEntry? = null
    private var renderView: IjkRenderView? = null
    /**
     * Holds the last value passed to setVolume.
     */
    private var volume = 100f

    /**
     * Read without a lock from any thread, while every write goes through the synchronized
     * setPlayerStatus. Volatile makes a write from the background reset task visible to the checks
     * in startPlay, pause and resume.
     */
    @Volatile
    private var playerStatus = PlayerStatus.IDLE

    /**
     * Milliseconds. The prepared listener applies it only when auto-start is on and the value is
     * above zero. startPlay clears it so an earlier entry's value is not applied to a new stream.
     */
    private var pendingSeekMs = 0L

    private var isShared = false

    init {
        val logDir = Logger.logDir + Logger.logFile
        Logger.log(PLAYER_NAME, "initPlayer logDir:$logDir")
        val ijkMediaPlayer = IjkMediaPlayer(logDir)

        // Turns on MediaCodec hardware decoding, including for AVC, with rotation and mid-stream
        // resolution changes handled on the decoder side.
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1)
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-avc", 1)
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 1)
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", 1)

        // At 1 the native player starts as soon as preparation ends; at 0 it waits for an explicit
        // start.
        if (isAutoStartWhenPrepared) {
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 1)
        }else {
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0)
        }
        if (DebugSettings.isDebugMode()) {
            ijkMediaPlayer.setLogLevel(3)
        }

        // All later calls go through this wrapper. The raw IjkMediaPlayer is used only in this
        // block, for the listener below.
        mediaPlayer = TextureMediaPlayer(ijkMediaPlayer)
        Logger.log(PLAYER_NAME, "initPlayer ijkMediaPlayer:$ijkMediaPlayer mPlayer:$mediaPlayer this:${this},isAutoStartWhenPrepared = $isAutoStartWhenPrepared")

        // Passes what, arg1 and data unchanged to PlayListener.onInfo. The listener is read when
        // each message arrives, so one set later still receives them.
        ijkMediaPlayer.setOnCaijiMsgListener { what, arg1, data ->
            playListener?.onInfo(what, arg1, data)
        }
    }

    @Synchronized
    private fun setPlayerStatus(status: PlayerStatus) {
        playerStatus = status
        Logger.log(PLAYER_NAME, "setPlayerStatus status=${playerStatus},playerHashCode=${this.hashCode()},isShare=${isShared}")
    }

    override fun setMute(mute: Boolean) {
        // Unmuting restores the stored volume, not a fixed level. After setVolume(0.5f),
        // setMute(false) sets both channels to 0.5; with no setVolume call yet it uses the initial
        // 100f. Muting leaves the stored volume unchanged.
        val before = if (mute) 0f else volume
        Logger.log(PLAYER_NAME, "setMute mute:$mute before = $before, volume:$before mPlayer:$mediaPlayer")
        mediaPlayer?.setVolume(before, before)
        muted = mute
    }

    /**
     * Returns 1 only when checkPlayUrl rejects the URL, after sending an error to the listener. An
     * ignored repeat start, a successful start and a null player all return 0.
     */
    override fun startPlay(liveEntry: LiveEntry) : Int {
        // A repeat start while PLAYING is ignored, and so is one while RESETTING, whose background
        // reset would undo it. PAUSE, COMPLETE and IDLE all continue.
        if (playerStatus == PlayerStatus.PLAYING || playerStatus == PlayerStatus.RESETTING) {
            Logger.warn(PLAYER_NAME, "startPlay but playing!! ")
            return 0
        }

        mediaPlayer?.run {
            // The previous start's data source, read before anything changes, decides below
            // whether to reset, rewind or load afresh.
            val originUrl = dataSource
            val url = liveEntry.url()

            if (!checkPlayUrl(url)) {
                Logger.log(PLAYER_NAME, "!checkPlayUrl($url), 无效的地址链接")
                playListener?.onError(1, renderView?.view?.context?.resources?.getString(R.string.ijk_play_error_invalid_url) ?: "")
                return 1
            }

            Logger.log(
                PLAYER_NAME,
                "startPlay url:$url ijkPlayerHashCode=${this@IjkPlayerController.hashCode()},mediaPlayer:$mediaPlayer dataSource:$dataSource"
            )

            pendingSeekMs = 0L

            this@IjkPlayerController.liveEntry = liveEntry
            renderView?.view?.visibility = View.VISIBLE
            if (!TextUtils.isEmpty(originUrl) && originUrl != url) {
                Logger.log(PLAYER_NAME, "TextUtils.isNotEmpty(originUrl), reset")
                resetPlayer()
            }

            // For the same URL after completion, the loaded source is kept and rewound to 0 before
            // start(), with no new prepare.
            if (!TextUtils.isEmpty(originUrl) && originUrl == url && PlayerStatus.COMPLETE == playerStatus) {
                seekTo(0L)
            } else {
                // Only the player's own channel volume is zeroed here; the stored volume is kept.
                // The prepared listener's setMute(muted) then restores silence or the stored
                // level.
                setVolume(0f, 0f)
                setDataSource(url)
                prepareAsync()
            }
            // PLAYING and start() follow prepareAsync at once, before preparation finishes, and
            // onStart fires with the URL straight away.
            setPlayerStatus(PlayerStatus.PLAYING)
            start()
            playListener?.onStart(url)
        }
        return 0
    }

    override fun resume() {
        Logger.log(PLAYER_NAME, "resume")
        // Ignored while a stop's background reset is running.
        if (playerStatus != PlayerStatus.RESETTING) {
            mediaPlayer?.start()
            playListener?.onResume()
            setPlayerStatus(PlayerStatus.PLAYING)
        }
    }

    override fun setRenderView(view: IjkRenderView) {
        renderView = view
        // Each call adds another surface callback to the given view and replaces the player's
        // listeners. The listeners read renderView at event time, so after stopPlay they see null.
        mediaPlayer!!.run {
            setOnPreparedListener { mp ->
                Logger.log(PLAYER_NAME, "onPrepared mPlayer:$mediaPlayer , mVideoView width:${renderView?.view?.width} height:${renderView?.view?.height} visible:${renderView?.view?.visibility}")

                //根据设置调节静音
                setMute(muted)
                // The setMute(muted) call above undoes the zero volume that startPlay set before
                // loading.
                Logger.info(PLAYER_NAME, "isAutoStartWhenPrepared ? $isAutoStartWhenPrepared")
                if(!isAutoStartWhenPrepared){
                    //准备完成通知上层
                    playListener?.onPrepared()
                }else{
                    //如有待执行的seek，准备完成后立即执行
                    if (pendingSeekMs > 0L) {
                        mediaPlayer?.seekTo(pendingSeekMs)
                        pendingSeekMs = 0L
                    }
                }
            }
            // Every native error goes to the listener as code 1, with a localized message that
            // includes the native what code. Returning true marks it handled, which in ijkplayer
            // keeps the completion listener from firing for that error.
            setOnErrorListener { mp, what, extra ->
                Logger.log(PLAYER_NAME, "onError player:$mp what:$what extra:$extra")

                playListener?.onError(1, renderView?.view?.context?.resources?.getString(R.string.ijk_play_error_with_code, what) ?: "")
                true
            }
            setOnInfoListener { mp, what, extra ->
                Logger.log(PLAYER_NAME, "onInfo player:$mp what:$what extra:$extra")

                // Only the rendering-start event is acted on: the listener gets onError with code
                // 0 and an empty message, then onRendering.
                if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    playListener?.onError(0, "")
                    playListener?.onRendering()
                }
                true
            }
            setOnCompletionListener {
                Logger.info(PLAYER_NAME, "setOnCompletionListener")
                // COMPLETE lets a later startPlay with the same URL rewind instead of reloading.
                setPlayerStatus(PlayerStatus.COMPLETE)
                playListener?.onCompletion()
            }
            setOnVideoSizeChangedListener { mp, width, height, sarNum, sarDen ->
                val videoWidth = mp.getVideoWidth()
                val videoHeight = mp.getVideoHeight()
                val videoSarNum = mp.getVideoSarNum()
                val videoSarDen = mp.getVideoSarDen()
                Logger.log(
                    PLAYER_NAME,
                    "onVideoSizeChanged width:$width height:$height sarNum:$sarNum sarDen:$sarDen"
                )
                Logger.log(
                    PLAYER_NAME,
                    "onVideoSizeChanged videoWidth:$videoWidth videoHeight:$videoHeight videoSarNum:$videoSarNum videoSarDen:$videoSarDen"
                )
                // Sizes are read back from the player, not taken from the callback arguments. For
                // example, 1280x0 is skipped, while 1280x720 sets the size and the sample aspect
                // ratio.
                if (videoWidth != 0 && videoHeight != 0) {
                    renderView?.setVideoSize(videoWidth, videoHeight)
                    renderView?.setVideoSampleAspectRatio(videoSarNum, videoSarDen)
                }
            }
            renderView?.addSurfaceCallback(object: IjkRenderView.SurfaceCallback {
                override fun onSurfaceCreated(holder: IjkRenderView.RenderHolder, width: Int, height: Int) {
                    // The holder is given the player only when it has no surfaceTexture; its
                    // surface is attached in both cases.
                    if (holder.surfaceTexture == null) {
                        holder.setMediaPlayer(mediaPlayer)
                    }
                    mediaPlayer?.setSurface(holder.surface)
                }

                override fun onSurfaceChanged(holder: IjkRenderView.RenderHolder, format: Int, width: Int, height: Int) {}

                override fun onSurfaceDestroyed(holder: IjkRenderView.RenderHolder) {
                    mediaPlayer?.setSurface(null)
                }
            })
        }
    }

    override fun setVolume(value: Float) {
        Logger.log(PLAYER_NAME, "setPlayerView volume:$value")
        // Applied immediately even while muted is true, and muted is not changed; the value is
        // kept for setMute(false) and getVolume.
        mediaPlayer?.setVolume(value, value)
        volume = value
    }

    override fun setPlayListener(playListener: PlayListener?){
        Logger.log(PLAYER_NAME, "setPlayListener:$playListener")
        this.playListener = playListener
    }

    override fun stopPlay(hideView: Boolean) {
        Logger.log(PLAYER_NAME, "stopPlay LiveIjkPlayer=${this.hashCode()},mMediaPlayerHashCode:${mediaPlayer?.hashCode() ?: 0} mPlayStatus=$playerStatus")

        // A second stop during a reset returns at once.
        if (playerStatus == PlayerStatus.RESETTING) {
            return
        }
        setPlayerStatus(PlayerStatus.RESETTING)
        if (hideView) {
            renderView?.view?.visibility = View.INVISIBLE
        }

        // Only the prepared, error and info listeners are detached; the completion and size
        // listeners stay.
        mediaPlayer?.run {
            setDisplay(null)
            setOnPreparedListener(null)
            setOnErrorListener(null)
            setOnInfoListener(null)
            // stop and reset run off the calling thread. The status stays RESETTING until they
            // finish, which blocks start, pause, resume and stop.
            ThreadUtils.execute {
                Logger.log(PLAYER_NAME, "start stop mPlayer:${this@IjkPlayerController.hashCode()}")
                stop()
                resetPlayer()
                // Until this runs, startPlay is ignored and returns 0.
                setPlayerStatus(PlayerStatus.IDLE)
            }
        }

        // Cleared at once on the calling thread while the reset may still be running, so a new
        // view needs another setRenderView.
        renderView = null
        liveEntry = null
    }

    override fun pause() {
        Logger.log(PLAYER_NAME, "pause")
        // Ignored during a background reset; otherwise the status, native pause and onPause happen
        // in that order.
        if (playerStatus != PlayerStatus.RESETTING) {
            setPlayerStatus(PlayerStatus.PAUSE)
            mediaPlayer?.pause()

            playListener?.onPause()
        }
    }

    override fun isMute(): Boolean {
        return muted
    }

    override fun getVolume(): Float {
        return volume
    }

    override fun setLooping(looping: Boolean) {
        Logger.log(PLAYER_NAME, "looping")
        mediaPlayer?.setLooping(looping)
        this.looping = looping
    }

    override fun isLooping(): Boolean {
        return looping
    }

    override fun isPlayingStatus(): Boolean {
        // Same check as isPlaying. PLAYING is set before preparation ends, so true does not mean
        // frames are showing.
        return playerStatus == PlayerStatus.PLAYING;
    }

    override fun isPlaying(): Boolean {
        return playerStatus == PlayerStatus.PLAYING
    }

    private fun checkPlayUrl(playUrl: String): Boolean {
        if (TextUtils.isEmpty(playUrl) || !(playUrl.startsWith("http://") || playUrl.startsWith("https://") || playUrl.startsWith("rtmp://") || playUrl.startsWith("/"))) {
            ErrorReporter.report(renderView?.view?.context?.resources?.getString(R.string.ijk_play_error_format_not_support))
            return false
        }
        return true
    }

    /**
     * Runs on the caller's thread from startPlay and on the background task from stopPlay.
     */
    private fun resetPlayer() {
        Logger.log(PLAYER_NAME, "start to reset mPlayer:${this.hashCode()}")
        mediaPlayer?.reset()
        Logger.log(PLAYER_NAME, "finish to reset mPlayer:${this.hashCode()}")
    }

    companion object {
        private const val PLAYER_NAME = "IjkPlayerCtrl"
    }
}
