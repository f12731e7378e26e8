/*
 * Draws the "create into" target field. The shown value comes from the selectedTarget passed in,
 * while state supplies only the target list and load phase. Tapping calls onOpenTargetPicker.
 */
package com.elroren.feature.schedule

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.elroren.domain.schedule.ScheduleTarget

private class ScheduleCreateTargetItem(
    private val selectedTarget: ScheduleTarget?,
    private val state: ScheduleScreenUiState,
    private val onOpenTargetPicker: () -> Unit,
) {
    @Composable
    fun Content(item: LazyItemScope) {
        // While loading, the placeholder shows loading text; in any other phase it shows the
        // no-target text. The field stays disabled until targets exist and loading has ended.
        ScheduleSelectionField(
            label = "创建到",
            value = selectedTarget,
            placeholder =
                if (state.targetLoadPhase == ScheduleTargetLoadPhase.Loading) {
                    "正在加载…"
                } else {
                    "暂无可用目标"
                },
            isEnabled =
                state.targets.isNotEmpty() && state.targetLoadPhase != ScheduleTargetLoadPhase.Loading,
            onOpenTargetPicker,
        )
    }
}
