/*
 * Holds one composable lambda that shows the cancel label as button text, created once and reused.
 */
package com.elroren.feature.deployment

import androidx.compose.runtime.Composable
import com.elroren.ui.components.button.CozeButtonText

/**
 * Agent 选择器中复用的可组合内容。
 */
object ComposableSingletonsDeploymentPageAgentPickerKt {
    internal val lambda799010871: @Composable () -> Unit = {
        CozeButtonText(text = "取消")
    }
}
