/*
 * Looks up string resources through BaseApp's context, so callers need no Context.
 */
package resource

import com.tcloud.core.app.BaseApp

object StringResolver {
    fun getString(resId: Int): String = BaseApp.getContext().getString(resId)
}
