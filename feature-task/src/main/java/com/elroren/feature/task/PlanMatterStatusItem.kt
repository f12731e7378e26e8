/*
 * Draws the header of one status group in the plan item list: the status label, a middle dot, and
 * the number of items in that group.
 */
package com.elroren.feature.task

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

import com.elroren.domain.task.TaskPlanItem
import com.elroren.ui.theme.CozeTokens

import kotlin.collections.List

private class PlanMatterStatusItem(
    private val status: String,
    private val statusItems: List<TaskPlanItem>,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(item: LazyItemScope) {
        // The status is lowercased before matching, so "Running" and "running" get the same label,
        // and both cancel spellings share one. An unknown status such as "paused" with 3 items is
        // shown raw as "paused · 3".
        Text(
            text = "${status.legacyPlanItemStatusText()} · ${statusItems.size}",
            color = taskMutedText,
            style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
        )
    }
}

/** The group label of a plan item status; an unknown status is shown as it comes. */
private fun String.legacyPlanItemStatusText(): String = when (lowercase()) {
    "pending" -> "待开始"
    "running" -> "进行中"
    "completed" -> "已完成"
    "failed" -> "失败"
    "canceled", "cancelled" -> "已取消"
    else -> this
}
