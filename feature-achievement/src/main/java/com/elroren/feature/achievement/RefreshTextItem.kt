/*
 * Shows a tappable error line in a lazy list for when activity data fails to load, and tapping it
 * calls onRefresh.
 */
package com.elroren.feature.achievement

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

internal class RefreshTextItem(
    private val onRefresh: () -> Unit,
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        with(item) {
            // The top padding comes first in the modifier chain, so it sits outside the clickable
            // area. Role.Button exposes the text to accessibility services as a button that
            // triggers onRefresh.
            Text(
                text = "活跃数据加载失败，点击重试",
                modifier = Modifier
                    .padding(top = CozeTokens.Spacing.app(8))
                    .cozeClickable(
                        role = Role.Button,
                        onClick = onRefresh,
                    ),
                color = CozeTheme.colorScheme.text3,
                style = achievementTextStyle(13, 20),
            )
        }
    }
}
