/*
 * Immutable play request holding a url and a start flag, exposed through getter methods; toString
 * shows both for logs.
 */
package model

/**
 * What to play: the url, and whether the player starts by itself once prepared.
 */
class LiveEntry(private val url: String, private val playerOptionEnabled: Boolean) {
    fun url(): String = url

    fun isPlayerOptionEnabled(): Boolean = playerOptionEnabled

    override fun toString(): String = "LiveEntry(url=$url, playerOptionEnabled=$playerOptionEnabled)"
}
