/*
 * Draws the schedule-content section of the create form: a required-field heading, a hint whose
 * wording depends on the project, and a multiline input. The input shows state.createContent and
 * sends each edit back through onIntent as CreateContentChanged. The displayed text therefore
 * changes only after the owner folds that intent into a new ScheduleScreenUiState and recomposes.
 * Focus is driven from outside through contentFocusRequester, and focus changes go back out
 * through onInputFocusChanged.
 */
package com.elroren.feature.schedule

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.font.FontWeight
import com.elroren.domain.schedule.ScheduleTarget
import com.elroren.ui.components.input.CozeInput
import com.elroren.ui.components.input.InputCounterPlacement
import com.elroren.ui.components.input.InputVariant
import com.elroren.ui.theme.CozeTokens

private class ScheduleCreateContentItem(
    private val project: ScheduleTarget.Project?,
    private val state: ScheduleScreenUiState,
    private val onIntent: (ScheduleScreenIntent) -> Unit,
    private val contentFocusRequester: FocusRequester,
    private val onInputFocusChanged: (Boolean) -> Unit,
) {
    @Composable
    fun Content(item: LazyItemScope) {
            Column(
                verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = "日程内容 *",
                    color = SettingsPrimaryText,
                    fontWeight = FontWeight.Medium,
                    style = CozeTokens.Typography.sm14,
                )
                // A non-null project selects the project-conversation hint and null selects the
                // Agent-conversation hint, the same null test the create button label uses.
                Text(
                    text =
                        if (project != null) {
                            "将在项目对话中 @ 所选 Agent 并填入以下内容，由你确认后发送。"
                        } else {
                            "将打开所选 Agent 对话并填入以下内容，由你确认后发送。"
                        },
                    color = SettingsTertiaryText,
                    style = CozeTokens.Typography.sm14,
                )
                // Equal minLines and maxLines of 4 ask CozeInput for a fixed four-line height.
                // With showCount and maxLength of 1000, it shows a counter below the field.
                CozeInput(
                    value = state.createContent,
                    onValueChange = { value ->
                        onIntent(ScheduleScreenIntent.CreateContentChanged(value))
                    },
                    placeholder = "例如：每周一上午 9 点，总结我上周的项目进展",
                    variant = InputVariant.Filled,
                    multiline = true,
                    minLines = 4,
                    maxLines = 4,
                    showCount = true,
                    maxLength = 1000,
                    counterPlacement = InputCounterPlacement.Below,
                    backgroundColor = SettingsCardBackground,
                    focusRequester = contentFocusRequester,
                    onFocusChanged = onInputFocusChanged,
                )
            }
    }
}
