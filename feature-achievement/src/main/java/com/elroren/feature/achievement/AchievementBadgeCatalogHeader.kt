/*
 * Renders a centered caption for the badge catalog that shows how many badges are lit out of the
 * total, as one lazy-list item.
 */
package com.elroren.feature.achievement

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

private class AchievementBadgeCatalogHeader(
    private val litCount: Int,
    private val badges: List<AchievementBadgePresentation>,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        // The lit count is printed as given and the total comes from badges.size, so with litCount
        // 3 and 10 badges the text reads 已点亮 3 / 10 枚.
        Text(
            text = "已点亮 $litCount / ${badges.size} 枚",
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = CozeTokens.Spacing.app(16)),
            color = CozeTheme.colorScheme.text3,
            textAlign = TextAlign.Center,
            style = achievementTextStyle(14, 20),
        )
    }
}
