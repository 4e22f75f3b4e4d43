package event

/**
 * Turns the media view's zoom mode on or off.
 */
class ZoomOptModeEvent(val isEnabled: Boolean)
