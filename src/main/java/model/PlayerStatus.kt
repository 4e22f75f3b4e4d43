/*
 * Player status constants; the enum holds no transition rules.
 */
package model

enum class PlayerStatus {
    IDLE,
    PLAYING,
    PAUSE,
    COMPLETE,
    RESETTING
}
