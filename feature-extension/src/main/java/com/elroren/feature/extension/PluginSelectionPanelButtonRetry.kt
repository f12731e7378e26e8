/*
 * Provides PluginSelectionPanelButtonRetry content as one reusable lambda with a fixed,
 * non-localized label.
 */
package com.elroren.feature.extension

import androidx.compose.runtime.Composable

import com.elroren.ui.components.button.CozeButtonText

internal val PluginSelectionPanelButtonRetry: @Composable () -> Unit = {
    CozeButtonText(
        text = "重试",
    )
}
