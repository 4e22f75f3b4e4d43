/*
 * Supplies the shared MediaMessageCodec object through a no-argument call.
 */
package unnamed

object CodecProvider : () -> MediaMessageCodec {
    override fun invoke(): MediaMessageCodec {
        return MediaMessageCodec
    }
}
