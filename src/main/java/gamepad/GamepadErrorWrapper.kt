/*
 * Turns any Throwable into the three-element error list the Flutter side reads.
 */
package gamepad

import android.util.Log

object GamepadErrorWrapper {
  /**
   * The error reply for Flutter: code, message and details. A GamepadException gives its own;
   * any other failure gives its class name, its text and its stack trace.
   */
  fun wrapError(exception: Throwable): List<Any?> {
    // A GamepadException keeps its own code and details instead of a class name and stack trace.
    if (exception is GamepadException) {
      return listOf(exception.code, exception.message, exception.details)
    }
    return listOf(exception.javaClass.simpleName, exception.toString(), Log.getStackTraceString(exception))
  }
}
