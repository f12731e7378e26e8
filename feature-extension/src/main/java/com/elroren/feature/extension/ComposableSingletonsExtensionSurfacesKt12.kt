/*
 * Holds a reusable composable lambda that renders one fixed label through CozeButtonText.
 */
package com.elroren.feature.extension

import androidx.compose.runtime.Composable
import com.elroren.ui.components.button.CozeButtonText

internal val ComposableSingletonsExtensionSurfacesKt12: @Composable () -> Unit = {
    CozeButtonText("\u79fb\u9664")
}
