/*
 * Flutter platform view factory for media render views, keyed by the serverId in the creation
 * arguments, so a view can later be dropped by server.
 */
package fenriria.flutter

import android.content.Context
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory
import java.util.concurrent.ConcurrentHashMap

/**
 * Makes the render view of the serverId in the creation arguments and keeps it until it is disposed.
 */
object MediaRenderViewFactory : PlatformViewFactory(StandardMessageCodec.INSTANCE) {
  /**
   * A second create with the same serverId replaces the earlier entry.
   */
  private val renderViews = ConcurrentHashMap<Long, MediaPlatformView>()

  override fun create(context: Context, viewId: Int, args: Any?): PlatformView {
    // The arguments must be a map holding a numeric serverId, or the cast throws. Number accepts a
    // Dart int arriving as either Int or Long.
    val serverId = ((args as Map<*, *>)["serverId"] as Number).toLong()
    return MediaPlatformView(context, serverId).also { renderViews[serverId] = it }
  }

  fun removeRenderView(serverId: Long) {
    // Drops only the map entry; the view itself is not touched.
    renderViews.remove(serverId)
  }
}
