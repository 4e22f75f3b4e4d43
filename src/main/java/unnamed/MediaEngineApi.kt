/*
 * Exposes the media engine to Dart with one message channel per method. setUp hands setUpApi a
 * channel prefix, the shared codec, the implementation and a table from method name to a lambda.
 * Each lambda takes the decoded argument list, reads it by position, calls the matching interface
 * method and returns what that method returns.
 */
package unnamed

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec
import io.flutter.plugin.common.StandardMessageCodec

/**
 * Engine calls from Dart, one channel a method.
 */
interface MediaEngineApi {
    fun initial()
    fun release()
    fun createSession(serverId: Long)
    fun setUserId(userId: Long)
    fun removeSession(serverId: Long)
    fun setKey(key: String)
    fun isAutoTest(): Boolean
    fun getTestMode(): Long
    fun setTestMode(mode: Long): Long
    fun getSdkVersion(): String
    fun setConfigData(serverId: Long, key: String, value: String): Long
    fun setMediaConfig(config: String): Boolean
    fun openFec(enabled: Boolean): Long
    fun setGamepadVibrateMode(mode: Long, phoneStrength: Long)
    fun testCrash()

    companion object {
        // Built on first use and then shared by every engine channel. StandardMessageCodec carries
        // only standard types, so every argument here is a number, a String or a Boolean.
        val codec: MessageCodec<Any?> by lazy { StandardMessageCodec() }

        fun setUp(binaryMessenger: BinaryMessenger, api: MediaEngineApi?) {
            // The index order in each lambda must match the order in which Dart sends the
            // arguments. A value of the wrong type fails its as cast with ClassCastException.
            setUpApi(binaryMessenger, "dev.flutter.pigeon.dycloudmedia_flutter_mobile.MediaEngineApi", codec, api, mapOf<String, MediaEngineApi.(List<Any?>) -> Any?>(
                "initial" to { initial() },
                "release" to { release() },
                "createSession" to { createSession(it.long(0)) },
                "setUserId" to { setUserId(it.long(0)) },
                "removeSession" to { removeSession(it.long(0)) },
                "setKey" to { setKey(it[0] as String) },
                "isAutoTest" to { isAutoTest() },
                "getTestMode" to { getTestMode() },
                "setTestMode" to { setTestMode(it.long(0)) },
                "getSdkVersion" to { getSdkVersion() },
                "setConfigData" to { setConfigData(it.long(0), it[1] as String, it[2] as String) },
                "setMediaConfig" to { setMediaConfig(it[0] as String) },
                "openFec" to { openFec(it[0] as Boolean) },
                "setGamepadVibrateMode" to { setGamepadVibrateMode(it.long(0), it.long(1)) },
                "testCrash" to { testCrash() },
            ))
        }
    }
}
