/*
 * Holds one gamepad's identity and converts it to and from the positional list the message codec
 * puts on the channel.
 */
package gamepad

data class Gamepad (
  val id: Long,
  val vendorName: String,
  val productCategory: String
)
{
  companion object {
    fun fromList(list: List<Any?>): Gamepad {
      // The standard codec decodes small numbers as Int, so widen to Long; any other type fails
      // the cast.
      val id = list[0].let { if (it is Int) it.toLong() else it as Long }
      val vendorName = list[1] as String
      val productCategory = list[2] as String
      return Gamepad(id, vendorName, productCategory)
    }
  }
  fun toList(): List<Any?> {
    return listOf<Any?>(
      id,
      vendorName,
      productCategory,
    )
  }
}
