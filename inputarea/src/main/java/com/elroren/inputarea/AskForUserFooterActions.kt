/*
 * Renders the answer page footer as one button: an outline skip button when skipping is offered,
 * otherwise a primary button that continues or submits and shows loading while the mutation state
 * is Submitting.
 */
package com.elroren.inputarea

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

/** 回答页底部动作：跳过，或继续/提交当前回答。 */
internal class AskForUserFooterActions(
    private val shouldShowSkip: Boolean,
    private val locked: Boolean,
    private val controller: AskForUserController,
    private val isLast: Boolean,
    private val canContinue: Boolean,
    private val state: State<AskForUserPluginState>,
) {
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        when {
            // Skip takes precedence over the primary button, and only the lock disables it,
            // whatever canContinue says.
            shouldShowSkip -> {
                ComposerOutlineButton(
                    label = "跳过",
                    enabled = !locked,
                    onClick = controller::skipCurrent,
                )
            }

            else -> {
                val label = askPrimaryButtonLabel(isLast, state.value.mutation)
                val enabled = canContinue && !locked
                val submitting = state.value.mutation == PluginMutationState.Submitting
                // On the last question isLast switches both the label and the click action from
                // next to submit.
                ComposerPrimaryButton(
                    label = label,
                    enabled = enabled,
                    loading = submitting,
                    onClick = if (isLast) controller::submit else controller::next,
                )
            }
        }
    }
}
