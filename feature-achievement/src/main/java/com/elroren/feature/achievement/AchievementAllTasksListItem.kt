/*
 * Holds incomplete tasks, a time value and three callbacks, and renders them as one lazy-list item
 * through AchievementTaskListCard.
 */
package com.elroren.feature.achievement

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

private class AchievementAllTasksListItem(
    private val incomplete: List<AchievementTaskPresentation>,
    private val currentTimeMillis: Long,
    private val formatNextAvailableAt: (Long) -> String,
    private val onAction: (String) -> Unit,
    private val onTaskShow: (AchievementTaskPresentation) -> Unit,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        // The item scope is unused and every stored value passes through unchanged, so the card
        // gets one time value for all of its tasks.
        AchievementTaskListCard(
            tasks = incomplete,
            currentTimeMillis = currentTimeMillis,
            formatNextAvailableAt = formatNextAvailableAt,
            onAction = onAction,
            onTaskShow = onTaskShow,
        )
    }
}
