/*
 * Renders the explore section body of a lazy list. When invoked it shows an empty-state card if
 * there are no explore tasks, otherwise a task list card. The current time, the formatter and the
 * callbacks are handed unchanged to the task list card, and the item computes nothing itself.
 */
package com.elroren.feature.achievement

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.elroren.ui.theme.CozeTokens

internal class ExploreListItem(
    private val exploreTasks: List<AchievementTaskPresentation>,
    private val state: AchievementScreenUiState,
    private val onRefresh: () -> Unit,
    private val currentTimeMillis: Long,
    private val formatNextAvailableAt: (Long) -> String,
    private val onAction: (String) -> Unit,
    private val onMainTaskShow: (AchievementTaskPresentation) -> Unit,
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        with(item) {
            // The empty card offers retry only when exploreError is set. With no error, onRefresh
            // becomes null and the plain empty text is shown.
            if (exploreTasks.isEmpty()) {
                AchievementEmptyCard(
                    text = if (state.exploreError != null) "推荐成就加载失败" else "暂无等待探索的成就",
                    onRefresh = onRefresh.takeIf { state.exploreError != null },
                )
            } else {
                AchievementTaskListCard(
                    tasks = exploreTasks,
                    currentTimeMillis = currentTimeMillis,
                    formatNextAvailableAt = formatNextAvailableAt,
                    onAction = onAction,
                    onTaskShow = onMainTaskShow,
                    modifier = Modifier.padding(top = CozeTokens.Spacing.app(8)),
                )
            }
        }
    }
}
