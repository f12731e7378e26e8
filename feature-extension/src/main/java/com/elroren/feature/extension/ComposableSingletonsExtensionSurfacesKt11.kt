/*
 * Holds a reusable composable lambda that renders one fixed label through CozeButtonText.
 */
package com.elroren.feature.extension

import androidx.compose.runtime.Composable
import com.elroren.ui.components.button.CozeButtonText

internal val ComposableSingletonsExtensionSurfacesKt11: @Composable () -> Unit = {
    CozeButtonText("\u6dfb\u52a0")
}
