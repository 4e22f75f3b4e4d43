/*
 * Lets input code ask about pointer capture without holding the view or activity itself.
 */
package capture

/**
 * The pointer capture of the view that takes gamepad input.
 */
interface CaptureProvider {
    fun hasPointerCapture(): Boolean
}
