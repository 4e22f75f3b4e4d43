/*
 * Sends playback error messages to the error log; a null message is logged as an empty string.
 */
package report

import logging.Logger

object ErrorReporter {
    private const val TAG = "ErrorReporter"

    /**
     * Records a playback error in the error log.
     */
    fun report(msg: String?) {
        Logger.error(TAG, msg ?: "")
    }
}
