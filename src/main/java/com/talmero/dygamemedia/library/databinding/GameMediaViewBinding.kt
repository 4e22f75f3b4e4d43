/*
 * Binds the game media layout's views: bind looks up each view by id once, so callers reach them
 * as typed properties instead of repeating findViewById.
 */
package com.talmero.dygamemedia.library.databinding

import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import com.talmero.dygamemedia.library.R

/**
 * The views of layout game_media_view.
 */
class GameMediaViewBinding private constructor(
    val renderContainer: FrameLayout,
    val zoomLayout: View,
    val editModeText: TextView,
    val saveButton: Button,
    val resetButton: Button,
    val cancelButton: Button
) {
    companion object {
        /**
         * The constructor is private, so this is the only way to build a binding. Each !! makes
         * bind throw at once if the given view lacks any of the six ids, instead of failing later
         * on first use.
         */
        fun bind(view: View) = GameMediaViewBinding(
            view.findViewById<FrameLayout>(R.id.render_container)!!,
            view.findViewById<View>(R.id.zoom_layout)!!,
            view.findViewById<TextView>(R.id.edit_mode_text)!!,
            view.findViewById<Button>(R.id.save_button)!!,
            view.findViewById<Button>(R.id.reset_button)!!,
            view.findViewById<Button>(R.id.cancel_button)!!
        )
    }
}
