/*
 * Renders the badge-wall preview row of a lazy list. Invoking it with a LazyItemScope shows either
 * an empty-state card or a badge grid, chosen from the preview list and the state's badgesError.
 */
package com.elroren.feature.achievement

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.elroren.ui.theme.CozeTokens

internal class BadgePreviewItem(
    private val previewBadges: List<AchievementBadgePresentation>,
    private val state: AchievementScreenUiState,
    private val onRefresh: () -> Unit,
    private val onOpenAchievement: (String) -> Unit,
    private val onBadgeWallShow: (AchievementBadgePresentation) -> Unit,
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        with(item) {
            // An empty preview with a non-null badgesError shows the failure text and a retry
            // callback. An empty preview without an error shows the no-badges text and passes null
            // for onRefresh.
            if (previewBadges.isEmpty()) {
                AchievementEmptyCard(
                    text = if (state.badgesError != null) "徽章墙加载失败" else "暂无成就徽章",
                    onRefresh = onRefresh.takeIf { state.badgesError != null },
                )
            } else {
                AchievementBadgeGrid(
                    badges = previewBadges,
                    onOpen = onOpenAchievement,
                    onBadgeShow = onBadgeWallShow,
                    modifier = Modifier.padding(top = CozeTokens.Spacing.app(8)),
                )
            }
        }
    }
}
