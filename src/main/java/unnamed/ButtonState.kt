/*
 * Holds seven Long fields and converts them to and from a seven-element positional list, the form
 * MediaMessageCodec writes after type byte 128 and turns back into this class through fromList.
 */
package unnamed

data class ButtonState(
    val buttons: Long,
    val lt: Long,
    val rt: Long,
    val lx: Long,
    val ly: Long,
    val rx: Long,
    val ry: Long
) {
    companion object {
        /**
         * Reads indices 0 to 6 in constructor order, so the order must match toList. Each entry
         * may arrive as Int or Long, because the standard codec decodes numbers that fit in 32
         * bits as Int, and is widened to Long. A shorter list throws IndexOutOfBoundsException,
         * and a null or any other type throws ClassCastException.
         */
        fun fromList(list: List<Any?>): ButtonState {
            val buttons = if (list[0] is Int) (list[0] as Int).toLong() else list[0] as Long
            val lt = if (list[1] is Int) (list[1] as Int).toLong() else list[1] as Long
            val rt = if (list[2] is Int) (list[2] as Int).toLong() else list[2] as Long
            val lx = if (list[3] is Int) (list[3] as Int).toLong() else list[3] as Long
            val ly = if (list[4] is Int) (list[4] as Int).toLong() else list[4] as Long
            val rx = if (list[5] is Int) (list[5] as Int).toLong() else list[5] as Long
            val ry = if (list[6] is Int) (list[6] as Int).toLong() else list[6] as Long
            return ButtonState(
                buttons = buttons,
                lt = lt,
                rt = rt,
                lx = lx,
                ly = ly,
                rx = rx,
                ry = ry,
            )
        }
    }

    fun toList(): List<Any?> {
        return listOf(
            buttons,
            lt,
            rt,
            lx,
            ly,
            rx,
            ry,
        )
    }

    override fun toString(): String {
        return "DYInputGCMessage(buttons=$buttons, lt=$lt, rt=$rt, lx=$lx, ly=$ly, rx=$rx, ry=$ry)"
    }
}
