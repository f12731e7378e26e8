/*
 * Draws a full-width row, 44 units tall, that shows an error message followed by a retry label,
 * and tapping it calls onLoadMore.
 */
package com.elroren.feature.video

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

private class VideoProjectFileErrorItem(
    private val onLoadMore: () -> Unit,
    private val error: String,
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(CozeTokens.Spacing.app(44))
                .cozeClickable(onClick = onLoadMore),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The message uses the dimmer text3 colour and the retry label uses text1, so the
            // action stands out.
            Text(text = error, color = CozeTheme.colorScheme.text3, style = CozeTokens.Typography.xs12)
            // An 8-unit gap separates the message from the retry label.
            Spacer(modifier = Modifier.width(CozeTokens.Spacing.app(8)))
            Text(text = "重试", color = CozeTheme.colorScheme.text1, style = CozeTokens.Typography.xs12)
        }
    }
}
