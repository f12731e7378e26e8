/*
 * Builds the explore section header in a lazy list, with an action that opens all tasks.
 */
package com.elroren.feature.achievement

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.elroren.ui.theme.CozeTokens

internal class SectionHeaderItem(
    private val onOpenAllTasks: () -> Unit,
    private val onExploreShow: () -> Unit,
    private val onAllTasksEntryShow: () -> Unit,
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        with(item) {
            // One entry-show event from the header fans out to two callbacks, onExploreShow first
            // and then onAllTasksEntryShow, so a single visibility report covers both the section
            // and its all-tasks entry.
            AchievementSectionHeader(
                title = "等待探索",
                actionText = "查看全部任务",
                onAction = onOpenAllTasks,
                modifier = Modifier.padding(top = CozeTokens.Spacing.app(24)),
                onEntryShow = {
                    onExploreShow()
                    onAllTasksEntryShow()
                },
            )
        }
    }
}
