package rpc

/**
 * A failed RPC: the server's error code and message.
 */
class RpcError(val errorCode: Int, message: String?) : Exception(message)
