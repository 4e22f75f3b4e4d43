/*
 * Receives Dart's media-session calls and forwards each one to the FenriRiaAPI session found for
 * its serverId.
 */
package fenriria.flutter

import android.content.Context
import com.dy.fenriria.api.FenriRiaAPI
import logging.Logger
import unnamed.ButtonState
import unnamed.MediaSessionApi

/**
 * Hands Dart's session calls to the SDK session of the serverId they name.
 */
class MediaSessionApiImpl(context: Context?) : MediaSessionApi {

  override fun sendButtonState(serverId: Long, state: ButtonState) {
    Logger.log(TAG, "sendButtonState serverId:$serverId $state")
    // An unknown serverId throws IllegalStateException instead of silently dropping the input.
    val session = FenriRiaAPI.instance().getSession(serverId)
      ?: throw IllegalStateException("No session for serverId $serverId")
    // Buttons, both triggers and both sticks go out together in one call.
    session.sendGamepad(state.buttons, state.lt, state.rt, state.lx, state.ly, state.rx, state.ry)
  }

  companion object {
    private const val TAG = "MediaSessionApiImpl"
  }
}
