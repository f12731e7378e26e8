/*
 * Builds a panel body: a fixed-height header row with an optional centered title and a circular
 * close button, followed by caller-supplied column content. The object is called with the
 * enclosing ColumnScope and hands that same scope to the content lambda, so the content can use
 * column modifiers such as weight. The close button only calls onDismiss, so hiding the panel
 * depends on that callback.
 */
package com.elroren.feature.achievement

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

private class AchievementPanelSurface(
    private val content: @Composable ColumnScope.() -> Unit,
    private val showHeaderTitle: Boolean,
    private val title: String,
    private val onDismiss: () -> Unit,
) : @Composable (ColumnScope) -> Unit {
    /**
     * The header is emitted before the content, so it always sits above the content in the column.
     */
    @Composable
    override fun invoke(scope: ColumnScope) {
        // Header row: optional centered title and a round close button at the end
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(CozeTokens.Spacing.app(62))
                .padding(
                    start = CozeTokens.Spacing.app(16),
                    end = CozeTokens.Spacing.app(12),
                    top = CozeTokens.Spacing.app(8),
                ),
            contentAlignment = Alignment.TopStart,
        ) {
            // When showHeaderTitle is false the row keeps its fixed 62 height, so the close button
            // and the content stay in the same place with or without a title.
            if (showHeaderTitle) {
                Text(
                    text = title,
                    modifier = Modifier.align(Alignment.Center),
                    color = CozeTheme.colorScheme.text1,
                    style = achievementTextStyle(22, 30, FontWeight.Medium),
                )
            }
            // RoundedCornerShape(50) means 50 percent of each side, so on this 40 by 40 box the
            // clip is a full circle; clip comes before background, so the fill is circular.
            Box(
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .size(CozeTokens.Spacing.app(40))
                    .clip(RoundedCornerShape(50))
                    .background(CozeTheme.colorScheme.bg2)
                    .cozeClickable(
                        onClick = onDismiss,
                        role = Role.Button,
                        color = CozeTheme.colorScheme.alphaBlack90,
                    ),
                contentAlignment = Alignment.Center,
            ) {
                // The 24 icon is centered in the 40 box, which leaves 8 on each side, and
                // contentDescription gives the button its accessible label.
                Icon(
                    imageVector = CozeIcons.x,
                    contentDescription = "关闭",
                    modifier = Modifier.size(CozeTokens.Spacing.app(24)),
                    tint = CozeTheme.colorScheme.text1,
                )
            }
        }
        content(scope)
    }
}
