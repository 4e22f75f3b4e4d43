/*
 * Wraps a string-keyed argument map as an RPC request: each property is cast from its map entry
 * when the object is built, and the cache type is mapped from an integer when read.
 */
package com.example.frog_aircraft_plugin

import cache.CacheType
import com.google.protobuf.nano.CodedInputByteBufferNano
import com.google.protobuf.nano.MessageNano

/**
 * Every key read by the initializers must be present with the matching type, or construction
 * throws.
 */
class ProxyRpcReq(private val args: Map<String, *>) : MessageNano() {
    //是否对壳子支持longlink
    var longLinkSupport = args["longLinkSupport"] as Boolean

    //是否对壳子支持shortlink
    var shortLinkSupport = args["shortLinkSupport"] as Boolean

    //longLink请求是否需要登陆
    var needAuthed = args["needAuthed"] as Boolean

    //请求的cmd
    var cmdId = args["cmdId"] as Int

    //请求所在的servantHost
    var servantHost = args["servantHost"] as String

    //请求所在的servantName
    var servantName = args["servantName"] as String

    var url = args["url"] as String

    var funcName = args["funcName"] as String

    //额外的header参数
    var header = args["header"] as Map<String, String>

    //BufArray
    var body = args["body"] as ByteArray

    //cacheType：1表示CacheOnly，2表示CacheThenNet，3表示CacheFirst，4表示NetOnly，0及其他值表示NetFirst
    val cacheType: CacheType
        get() {
            // Read from args on every access, so a missing or non-Int cacheType throws here, not
            // at construction.
            return when (args["cacheType"] as Int) {
                1 -> CacheType.CacheOnly
                2 -> CacheType.CacheThenNet
                3 -> CacheType.CacheFirst
                4 -> CacheType.NetOnly
                else -> CacheType.NetFirst
            }
        }

    override fun mergeFrom(input: CodedInputByteBufferNano): MessageNano? {
        return null
    }
}
