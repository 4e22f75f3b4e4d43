/*
 * Declares what a player backend offers: starting an entry, pausing, resuming, stopping, attaching
 * a render view and listener, and reading or setting mute, volume and looping.
 */
package app.ijkplayer

import com.talmero.flutter_ijkplayer.IjkRenderView
import model.LiveEntry
import listener.PlayListener

interface PlayerController {

    fun startPlay(liveEntry: LiveEntry): Int

    fun pause()

    fun stopPlay(hideView: Boolean)

    fun resume()

    fun setPlayListener(playListener: PlayListener?)

    fun setMute(mute: Boolean)

    fun setRenderView(renderView: IjkRenderView)

    fun isPlaying(): Boolean

    fun isMute(): Boolean

    fun setVolume(value: Float)

    fun getVolume(): Float

    fun setLooping(looping: Boolean)

    fun isLooping(): Boolean

    fun isPlayingStatus(): Boolean
}
