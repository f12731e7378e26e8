/*
 * Shows the empty state of the plan item list. PlanMatterEmptyItem is a lazy-list item body that
 * passes a calendar icon and fixed text to TaskStateContent, which lays the three parts out as a
 * centred column.
 */
package com.elroren.feature.task

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import com.elroren.ui.theme.CozeTokens

private class PlanMatterEmptyItem(
    private val icons: TaskDetailIcons,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(item: LazyItemScope) {
        TaskStateContent(
            icon = icons.calendar,
            title = "暂无事项",
            description = "我会根据计划目标在稍后为你自动规划",
        )
    }
}

/** A centred empty or error state: its icon, title and description. */
@Composable
internal fun TaskStateContent(
    icon: ImageVector,
    title: String,
    description: String,
) {
    // Vertical padding separates the block from its neighbours, and spacedBy puts a gap of s2
    // between icon, title and description.
    Column(
        modifier = Modifier.fillMaxWidth().padding(vertical = CozeTokens.Spacing.s6),
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The icon is decorative, so it has a null content description and a fixed 24dp size.
        Icon(imageVector = icon, contentDescription = null, modifier = Modifier.size(24.dp), tint = taskTertiaryText)
        Text(text = title, color = taskPrimaryText, style = CozeTokens.Typography.sm14)
        Text(text = description, color = taskMutedText, style = CozeTokens.Typography.xs12)
    }
}
