/*
 * Hand-written nano protobuf message for the node a session connects to. writeTo and
 * computeSerializedSize must skip the same default values, an empty ip and a zero port, or the
 * size would not match the bytes written. mergeFrom reads tags until the input ends.
 */
package yunpb.nano

import com.google.protobuf.nano.CodedInputByteBufferNano
import com.google.protobuf.nano.CodedOutputByteBufferNano
import com.google.protobuf.nano.MessageNano
import com.google.protobuf.nano.WireFormatNano

object NodeExt {
    /**
     * The node a media session connects to: ip = 1, port = 2.
     */
    class NodeInfo : MessageNano() {
        @JvmField
        var ip: String = ""

        @JvmField
        var port: Int = 0

        override fun writeTo(output: CodedOutputByteBufferNano) {
            if (ip.isNotEmpty()) output.writeString(1, ip)
            if (port != 0) output.writeInt32(2, port)
        }

        override fun computeSerializedSize(): Int {
            var size = 0
            if (ip.isNotEmpty()) size += CodedOutputByteBufferNano.computeStringSize(1, ip)
            if (port != 0) size += CodedOutputByteBufferNano.computeInt32Size(2, port)
            return size
        }

        override fun mergeFrom(input: CodedInputByteBufferNano): NodeInfo {
            while (true) {
                // A tag is the field number shifted left three bits plus the wire type: ip is
                // 1<<3|2 = 10 (length-delimited) and port is 2<<3|0 = 16 (varint). Tag 0 means the
                // input ended, unknown fields are skipped, and reading stops when
                // parseUnknownField returns false.
                when (val tag = input.readTag()) {
                    0 -> return this
                    10 -> ip = input.readString()
                    16 -> port = input.readInt32()
                    else -> if (!WireFormatNano.parseUnknownField(input, tag)) return this
                }
            }
        }
    }
}
