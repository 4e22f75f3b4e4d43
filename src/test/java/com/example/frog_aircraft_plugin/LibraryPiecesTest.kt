/*
 * Checks three library pieces. The RPC request reads its fields from the map it was built from,
 * and the response turns into the map sent back. The network receiver's connectivity value changes
 * only on a connectivity broadcast.
 */
package com.example.frog_aircraft_plugin

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo.DetailedState
import cache.CacheType
import com.qualara.lib.compass.stat.network.CompassNetworkReceiver
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import rpc.RpcError

@RunWith(RobolectricTestRunner::class)
class LibraryPiecesTest {
    /**
     * Kept as one array so that assertSame can show the request holds this very array.
     */
    private val body = byteArrayOf(1, 2)
    private fun args() = mutableMapOf<String, Any>(
        "longLinkSupport" to true, "shortLinkSupport" to false, "needAuthed" to true,
        "cmdId" to 42, "servantHost" to "h", "servantName" to "n", "url" to "u",
        "funcName" to "f", "header" to mapOf("k" to "v"), "body" to body, "cacheType" to 1)

    @Test fun reqReadsEveryFieldAndMapsCacheType() {
        val a = args()
        val r = ProxyRpcReq(a)
        assertEquals(listOf(true, false, true, 42, "h", "n", "u", "f", mapOf("k" to "v")),
            listOf(r.longLinkSupport, r.shortLinkSupport, r.needAuthed, r.cmdId,
                r.servantHost, r.servantName, r.url, r.funcName, r.header))
        assertSame(body, r.body)
        // Changing the map after construction changes cacheType, so the value is read from the map
        // on each access. 1 gives CacheOnly, 2 CacheThenNet, 3 CacheFirst and 4 NetOnly. Any other
        // number, such as 0 or 9, gives NetFirst.
        val seen = listOf(1, 2, 3, 4, 0, 9).map { a["cacheType"] = it; r.cacheType }
        assertEquals(listOf(CacheType.CacheOnly, CacheType.CacheThenNet, CacheType.CacheFirst,
            CacheType.NetOnly, CacheType.NetFirst, CacheType.NetFirst), seen)
    }

    @Test fun reqBuildThrowsOnMissingKeyOrWrongType() {
        // Both failures surface in the constructor: a missing key as NullPointerException, and a
        // String read where an Int is expected as ClassCastException.
        assertThrows(NullPointerException::class.java) { ProxyRpcReq(args() - "url") }
        assertThrows(ClassCastException::class.java) { ProxyRpcReq(args() + ("cmdId" to "42")) }
    }

    @Test fun rspMaps() {
        val rsp = ProxyRpcRsp().apply { setData(body) }
        assertEquals(mapOf<Any, Any>("success" to true, "data" to body), rsp.toMap())
        // With no data, the failure map carries the RpcError's code and message and has no data
        // key.
        assertEquals(mapOf<Any, Any>("success" to false, "errorCode" to 7, "message" to "boom"),
            ProxyRpcRsp.buildMap(false, null, RpcError(7, "boom")))
    }

    @Test fun receiverCachesAndRefreshesOnConnectivityBroadcastOnly() {
        val ctx: Context = RuntimeEnvironment.getApplication()
        val cm = shadowOf(ctx.getSystemService(ConnectivityManager::class.java))
        fun net(on: Boolean) = cm.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            if (on) DetailedState.CONNECTED else DetailedState.DISCONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, on))
        val calls = mutableListOf<Boolean>()
        val rec = CompassNetworkReceiver { calls += it }
        net(false)
        assertFalse(rec.isConnected(ctx))
        net(true)
        // isConnected keeps its first answer after the network comes up. An unrelated intent does
        // not refresh it, and the listener ran once, for the one connectivity broadcast.
        assertFalse(rec.isConnected(ctx))
        rec.onReceive(ctx, Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        assertTrue(rec.isConnected(ctx))
        net(false)
        rec.onReceive(ctx, Intent(Intent.ACTION_SCREEN_ON))
        assertTrue(rec.isConnected(ctx))
        assertEquals(listOf(true), calls)
    }
}
