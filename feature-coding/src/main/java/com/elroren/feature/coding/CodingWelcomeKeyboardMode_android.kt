/*
 * Lets the soft keyboard resize the window while this composable is shown. It finds the hosting
 * Activity by unwrapping the context, then swaps the window's soft input mode inside a
 * DisposableEffect that puts the saved mode back on dispose.
 */
package com.elroren.feature.coding

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.WindowManager
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.ui.platform.LocalContext

// Switches the window to adjust-resize while composed and restores the previous soft input mode afterwards.
@Composable
internal fun CodingWelcomeKeyboardModeEffect() {
    val activity = LocalContext.current.findActivity()
    // The effect is keyed on the activity, so a change of activity disposes the old effect,
    // restoring that window's mode, before capturing a new one.
    DisposableEffect(activity) {
        if (activity == null) {
            // With no Activity there is no window to change, so disposal does nothing.
            object : DisposableEffectResult {
                override fun dispose() = Unit
            }
        } else {
            val window = activity.window
            val original = window.attributes.softInputMode
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            object : DisposableEffectResult {
                override fun dispose() {
                    window.setSoftInputMode(original)
                }
            }
        }
    }
}

private tailrec fun Context.findActivity(): Activity? = when (this) {
    is Activity -> this
    is ContextWrapper -> baseContext.findActivity()
    else -> null
}
