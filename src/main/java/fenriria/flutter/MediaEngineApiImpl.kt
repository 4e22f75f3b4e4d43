/*
 * Bridges Dart engine calls to the FenriRiaAPI singleton. Each call logs under TAG and then
 * delegates. Long arguments from Dart are narrowed with toInt where the engine takes Int.
 * createSession attaches a listener that remembers the requested server id. Each event it receives
 * is posted through ThreadUtils and forwarded via MediaEventSender, with byte buffers copied into
 * arrays first.
 */
package fenriria.flutter

import android.content.Context
import com.dy.fenriria.api.FenriRiaAPI
import com.dy.fenriria.api.FenriRiaEvent
import com.tcloud.core.app.BaseApp
import logging.Logger
import sdk.SdkVersion
import threading.ThreadUtils
import unnamed.MediaEngineApi
import unnamed.MediaEventSender
import java.nio.ByteBuffer

/**
 * Forwards engine calls to the FenriRiaAPI singleton and relays its session events to Dart through
 * MediaEventSender.
 */
class MediaEngineApiImpl(private val context: Context?, private val callback: MediaEventSender) : MediaEngineApi {

  companion object {
    private const val TAG = "MediaEngineApiImpl"
  }

  override fun initial() {
    Logger.log(TAG, "initial")
    FenriRiaAPI.instance().initSdk(context)
  }

  override fun release() {
    Logger.log(TAG, "release")
    FenriRiaAPI.instance().uninit()
  }

  override fun createSession(serverId: Long) {
    // If the engine returns no session, no listener is attached and no events for this id ever
    // reach Dart.
    val session = FenriRiaAPI.instance().createSession(serverId)
    Logger.log(TAG, "createSession serverId:$serverId")
    session?.addCallBack(eventListener(serverId))
  }

  override fun setUserId(userId: Long) {
    Logger.log(TAG, "setUserId userId:$userId")
    FenriRiaAPI.instance().setUserId(userId)
  }

  override fun removeSession(serverId: Long) {
    Logger.log(TAG, "removeSession")
    FenriRiaAPI.instance().removeSession(serverId)
  }

  override fun setKey(key: String) {
    Logger.log(TAG, "setKey")
    FenriRiaAPI.instance().setKey(key)
  }

  override fun isAutoTest(): Boolean {
    Logger.log(TAG, "isAutoTest")
    return FenriRiaAPI.instance().isAutoTest
  }

  override fun getTestMode(): Long {
    Logger.log(TAG, "getTestMode")
    return FenriRiaAPI.instance().testMode
  }

  override fun setTestMode(mode: Long): Long {
    Logger.log(TAG, "setTestMode:" + mode)
    // toInt keeps only the low 32 bits, so a mode of 4294967297 arrives as 1.
    return FenriRiaAPI.instance().setTestMode(mode.toInt())
  }

  override fun getSdkVersion(): String {
    Logger.log(TAG, "getSdkVersion")
    // A null version is turned into an empty string so Dart always receives a non-null value.
    return SdkVersion.getVersion(BaseApp.getApplication()) ?: ""
  }

  override fun setConfigData(serverId: Long, key: String, value: String): Long {
    Logger.log(TAG, "setConfigData serverId:$serverId, key:$key, value:$value")
    return FenriRiaAPI.instance().setConfigData(serverId, key, value)
  }

  override fun setMediaConfig(config: String): Boolean {
    Logger.log(TAG, "setMediaConfig config:$config")
    return FenriRiaAPI.instance().setMediaConfig(config)
  }

  override fun openFec(enabled: Boolean): Long {
    Logger.log(TAG, "openFec enabled:$enabled")
    return FenriRiaAPI.instance().openFec(enabled)
  }

  override fun setGamepadVibrateMode(mode: Long, phoneStrength: Long) {
    Logger.log(TAG, "setGamepadVibrateMode mode:$mode, phoneStrength:$phoneStrength")
    // Both values are narrowed with toInt, so out-of-range Dart integers wrap rather than fail.
    FenriRiaAPI.instance().setGamepadVibrateMode(mode.toInt(), phoneStrength.toInt())
  }

  override fun testCrash() {
    Logger.log(TAG, "testCrash")
    FenriRiaAPI.instance().testCrash()
  }

  /**
   * Each listener captures the id given to createSession and sends it with every event. onEvent
   * also passes the engine's own serverId, so Dart can match events to the session it created.
   */
  private fun eventListener(sessionServerId: Long) = object : FenriRiaEvent {
    override fun onEvent(serverId: Int, eventId: Int, eventMsg: String?) {
      // Sending is deferred through ThreadUtils.post rather than done inline. The trailing empty
      // lambda discards the reply of every send.
      ThreadUtils.post {
        // toString on a null message yields the text "null". onReport's typeStr, by contrast,
        // falls back to an empty string.
        callback.sendEvent(sessionServerId, serverId.toLong(),
          eventId.toLong(), eventMsg.toString()) {}
      }
    }

    override fun onControlKeyStatus(key: Int, status: Short) {
      ThreadUtils.post {
        // The Short status is widened to Long, keeping its sign.
        callback.sendControlKeyStatus(sessionServerId, key.toLong(), status.toLong()) {}
      }
    }

    override fun onTcpMessage(byteBuffer: ByteBuffer?) {
      ThreadUtils.post {
        // The bytes from position to limit are copied, heap or direct, leaving the buffer as it
        // was. Null is sent as an empty array.
        val array = if (byteBuffer != null) {
          ByteArray(byteBuffer.remaining()).also { byteBuffer.duplicate().get(it) }
        } else {
          ByteArray(0)
        }
        callback.sendTcpMessage(sessionServerId, array) {}
      }
    }

    override fun onUdpMessage(byteBuffer: ByteBuffer?) {
      ThreadUtils.post {
        val array = if (byteBuffer != null) {
          ByteArray(byteBuffer.remaining()).also { byteBuffer.duplicate().get(it) }
        } else {
          ByteArray(0)
        }
        callback.sendUdpMessage(sessionServerId, array) {}
      }
    }

    // The report type is widened to Long, and the buffer is copied the same way as for TCP
    // messages.
    override fun onReport(type: Int, byteBuffer: ByteBuffer?, typeStr: String?) {
      ThreadUtils.post {
        val array = if (byteBuffer != null) {
          ByteArray(byteBuffer.remaining()).also { byteBuffer.duplicate().get(it) }
        } else {
          ByteArray(0)
        }
        callback.sendReport(sessionServerId, type.toLong(), array, typeStr ?: "") {}
      }
    }

    override fun onMouseMove(visible: Boolean, x: Float, y: Float) {
      ThreadUtils.post {
        // Float coordinates are widened to Double, the type the sender takes.
        callback.sendMouseMove(sessionServerId, visible, x.toDouble(), y.toDouble()) {}
      }
    }

    override fun onMouseCursor(byteBuffer: ByteBuffer?) {
      ThreadUtils.post {
        val array = if (byteBuffer != null) {
          ByteArray(byteBuffer.remaining()).also { byteBuffer.duplicate().get(it) }
        } else {
          ByteArray(0)
        }
        callback.sendMouseCursor(sessionServerId, array) {}
      }
    }

    // Both usage queries are answered here with 0, returned synchronously and never forwarded to
    // Dart.
    override fun onGetGPUUsed(): Int {
      return 0
    }

    override fun onGetCPUUsed(): Int {
      return 0
    }

    override fun onShakebuttonVibration(type: Int, strength: Int) {
      ThreadUtils.post {
        callback.sendShakeButtonVibration(sessionServerId, type.toLong(), strength.toLong()) {}
      }
    }

  }
}
