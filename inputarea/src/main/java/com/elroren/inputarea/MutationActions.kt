/*
 * Draws the submit and skip buttons for the template step. The current mutation state picks the
 * primary label and turns the spinner on or off. When locked, both buttons are disabled; their
 * clicks go to controller.confirm and controller.skip.
 */
package com.elroren.inputarea

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

internal class MutationActions(
    private val locked: Boolean,
    private val controller: PptInteractionController,
    private val state: State<PptInteractionState>,
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        // Submitting shows a processing label with loading on, and Succeeded shows a submitted,
        // awaiting-confirmation label. Any other state offers the start-generation label.
        val mutation = state.value.mutation
        ComposerPrimaryButton(
            label = when (mutation) {
                PluginMutationState.Submitting -> "处理中…"
                PluginMutationState.Succeeded -> "已提交，等待确认…"
                else -> "开始生成"
            },
            enabled = !locked,
            loading = state.value.mutation == PluginMutationState.Submitting,
            onClick = remember(controller) { ConfirmAction(controller) },
        )
        ComposerOutlineButton(
            label = "跳过",
            enabled = !locked,
            onClick = remember(controller) { SkipAction(controller) },
        )
    }
}
