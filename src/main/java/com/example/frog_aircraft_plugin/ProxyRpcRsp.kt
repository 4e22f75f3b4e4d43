/*
 * Holds response bytes for an RPC proxy and turns results into plain maps; buildMap serves both
 * success and error cases.
 */
package com.example.frog_aircraft_plugin

import com.google.protobuf.nano.CodedInputByteBufferNano
import com.google.protobuf.nano.MessageNano
import rpc.RpcError
import java.util.HashMap

class ProxyRpcRsp : MessageNano() {
    @JvmField
    var data: ByteArray? = null //成功时的data

    /**
     * Always reports success, with no error fields.
     */
    fun toMap(): Map<Any, Any> {
        return buildMap(true, data, null)
    }

    fun setData(data: ByteArray?) {
        this.data = data
    }

    override fun mergeFrom(input: CodedInputByteBufferNano): MessageNano? {
        return null
    }

    companion object {
        /**
         * Keys appear only for non-null inputs, e.g. buildMap(false, null, e) yields success,
         * errorCode and message; a null e.message throws.
         */
        fun buildMap(success: Boolean, data: ByteArray?, e: RpcError?): Map<Any, Any> {
            val rsp: MutableMap<Any, Any> = HashMap()
            rsp["success"] = success
            if (data != null) {
                rsp["data"] = data
            }
            if (e != null) {
                rsp["errorCode"] = e.errorCode
                rsp["message"] = e.message!!
            }
            return rsp
        }
    }
}
