/*
 * Keeps one composable lambda in a singleton object, so the button label content is built only
 * once.
 */
package com.elroren.ui.components.error

import androidx.compose.runtime.Composable
import com.elroren.ui.components.button.CozeButtonText

internal object ComposableSingletonsPageErrorStateKt {
    val lambda2065023581: @Composable () -> Unit = {
        CozeButtonText("刷新")
    }
}
