/*
 * Builds the badge-wall section header for a lazy list. It shows how many badges are lit out of
 * the state's total and wires up the catalog action and entry-show callbacks.
 */
package com.elroren.feature.achievement

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.elroren.domain.achievement.AchievementDisplayState
import com.elroren.ui.theme.CozeTokens

internal class BadgeSummaryItem(
    private val state: AchievementScreenUiState,
    private val onOpenBadgeCatalog: () -> Unit,
    private val onBadgeCatalogEntryShow: () -> Unit,
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        with(item) {
            // A non-null summaryLitCount is used as is. Otherwise the Lit badges are counted
            // locally: 3 Lit badges out of 10 gives the supporting text "3 / 10".
            val litCount = state.summaryLitCount
                ?: state.badges.count { it.displayState == AchievementDisplayState.Lit }
            AchievementSectionHeader(
                title = "徽章墙",
                actionText = "徽章图鉴",
                onAction = onOpenBadgeCatalog,
                modifier = Modifier.padding(top = CozeTokens.Spacing.app(24)),
                supportingText = "已点亮 $litCount / ${state.badges.size} 枚",
                onEntryShow = onBadgeCatalogEntryShow,
            )
        }
    }
}
