/*
 * Captures a badge list and two callbacks, then draws them as a single lazy-list item by
 * delegating to AchievementBadgeGrid.
 */
package com.elroren.feature.achievement

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

private class AchievementBadgeCatalogGrid(
    private val badges: List<AchievementBadgePresentation>,
    private val onOpen: (String) -> Unit,
    private val onBadgeShow: (AchievementBadgePresentation) -> Unit,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        // The item scope argument is unused, and the badges are passed on unchanged.
        AchievementBadgeGrid(
            badges = badges,
            onOpen = onOpen,
            onBadgeShow = onBadgeShow,
        )
    }
}
