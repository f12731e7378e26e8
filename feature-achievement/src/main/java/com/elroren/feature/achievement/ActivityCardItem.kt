/*
 * Wraps the achievement activity card as a lazy-list item and passes the screen state's activeMap
 * and the onHeroShow callback straight through when invoked.
 */
package com.elroren.feature.achievement

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class ActivityCardItem(
    private val state: AchievementScreenUiState,
    private val onHeroShow: () -> Unit,
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        with(item) {
            AchievementActivityCard(
                activeMap = state.activeMap,
                onHeroShow = onHeroShow,
            )
        }
    }
}
