/*
 * Wraps a search field's inner text field in a box aligned to the vertical centre at the start.
 * While the current value is blank, it also shows placeholder text in the theme's text3 colour.
 */
package com.elroren.feature.video

import androidx.compose.foundation.layout.Box
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.elroren.ui.theme.CozeColorScheme
import com.elroren.ui.theme.CozeTokens

private class VideoProjectConversationSearchFieldDecoration(
    private val value: String,
    private val colors: CozeColorScheme
) : @Composable (@Composable () -> Unit) -> Unit {
    @Composable
    override fun invoke(innerTextField: @Composable () -> Unit) {
        Box(
            modifier = Modifier,
            contentAlignment = Alignment.CenterStart
        ) {
            // Placeholder while the query is blank
            if (value.isBlank()) {
                Text(
                    text = "搜索当前项目下的子会话",
                    style = CozeTokens.Typography.base16,
                    color = colors.text3
                )
            }
            // Drawn after the placeholder so the field sits over it. Whitespace-only input still
            // counts as blank, so the placeholder stays visible.
            innerTextField()
        }
    }
}
