/*
 * Abstract entry point to the game media service. It builds a media view for a node, session type
 * and render type, and takes a report receiver.
 */
package service

import android.content.Context
import android.view.View
import report.GameReport
import yunpb.nano.NodeExt.NodeInfo

/**
 * The game media service as its callers see it.
 */
abstract class MediaServiceBase {
    abstract fun createMediaView(context: Context, sessionType: Int, node: NodeInfo, nodeToken: String, renderType: Int): View

    abstract fun setGameMediaReport(report: GameReport)
}
