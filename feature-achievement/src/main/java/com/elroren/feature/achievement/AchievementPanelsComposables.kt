/*
 * Holds prebuilt composable lambdas for the achievement panels: button labels, a section title for
 * unfinished tasks and an empty-state placeholder. Each lambda is created once, when the object
 * initializes, so callers pass the same instance every time they use it.
 */
package com.elroren.feature.achievement

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.elroren.ui.components.button.CozeButtonText
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

internal object AchievementPanelsComposables {
    val shareButtonText: @Composable () -> Unit =
        { CozeButtonText(text = "生成分享海报") }
    /**
     * The LazyItemScope receiver lets this be handed straight to a LazyColumn item call.
     */
    val uncompletedTitleItem: @Composable LazyItemScope.() -> Unit =
        { AchievementPanelSectionTitle(text = "未完成任务") }
    /**
     * Fills the list width at a fixed app-scaled height of 224 and centres one muted line, so an
     * empty task list still keeps a block of space instead of collapsing.
     */
    val emptyTasksItem: @Composable LazyItemScope.() -> Unit = {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(CozeTokens.Spacing.app(224)),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = "暂无可探索任务",
                style = achievementTextStyle(fontSize = 13, lineHeight = 20),
                color = CozeTheme.colorScheme.text3,
            )
        }
    }
    val gotItText: @Composable () -> Unit = { CozeButtonText(text = "知道了") }
}
