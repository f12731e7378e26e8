/*
 * Renders the create button's label, choosing between two fixed texts according to whether a
 * project target is present or null.
 */
package com.elroren.feature.schedule

import androidx.compose.runtime.Composable
import com.elroren.domain.schedule.ScheduleTarget
import com.elroren.ui.components.button.CozeButtonText

private class ScheduleCreateButtonText(
    private val project: ScheduleTarget.Project?,
) {
    @Composable
    fun Content() {
        CozeButtonText(
            text = if (project != null) "前往项目对话" else "前往 Agent 对话",
        )
    }
}
