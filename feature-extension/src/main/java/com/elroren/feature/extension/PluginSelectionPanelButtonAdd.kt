/*
 * Provides button content with a fixed, non-localized label as a single reusable lambda.
 */
package com.elroren.feature.extension

import androidx.compose.runtime.Composable

import com.elroren.ui.components.button.CozeButtonText

internal val PluginSelectionPanelButtonAdd: @Composable () -> Unit = {
    CozeButtonText(
        text = "添加插件",
    )
}
