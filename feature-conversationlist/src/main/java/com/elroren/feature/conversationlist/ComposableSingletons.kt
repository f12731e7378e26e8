/*
 * Holds fixed composable lambdas used as slot content for the conversation history screens. Each
 * is created once as a property of a single object, so callers reuse the same lambda instance
 * rather than building a new one each time. Their receivers set where they fit: the two
 * LazyItemScope lambdas only work as lazy list item content, and the empty state depends on that
 * scope for fillParentMaxSize. The RowScope label fits a Row-scoped slot, and the last takes no
 * receiver.
 */
package com.elroren.feature.conversationlist

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

internal object ComposableSingletons {
    // Shown when the conversation history list is empty.
    val emptyHistoryContent: @Composable (LazyItemScope.() -> Unit) = {
        Box(
            modifier = Modifier.fillParentMaxSize(),
            contentAlignment = Alignment.Center,
        ) {
            // The color is read from CozeTheme during composition, so the message follows
            // whichever theme is current.
            Text(
                text = "没有历史对话，这里空空如也",
                color = CozeTheme.colorScheme.text3,
                fontSize = 14.sp,
            )
        }
    }

    // Footer shown while the next page is loading.
    val loadingFooterContent: @Composable (LazyItemScope.() -> Unit) = {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(CozeTokens.Spacing.s4),
            contentAlignment = Alignment.Center,
        ) {
            // The footer fills the row width and is padded by the s4 spacing token, so this small
            // indicator sits centered below the last item.
            CircularProgressIndicator(
                modifier = Modifier.size(20.dp),
                strokeWidth = 2.dp,
            )
        }
    }

    // Label of the retry button after a failed load.
    val retryButtonLabel: @Composable (RowScope.() -> Unit) = {
        Text(text = "加载失败，点击重试", color = CozeTheme.colorScheme.text3)
    }

    // Label of the "back to list" button on the unsupported conversation screen.
    val backToListButtonLabel: @Composable () -> Unit = {
        Box(contentAlignment = Alignment.Center) {
            // Unlike the other labels, the color here is fixed white instead of a theme color. The
            // 12.dp vertical padding on the text sets the label's height.
            Text(
                text = "返回列表",
                modifier = Modifier.padding(vertical = 12.dp),
                color = Color.White,
                fontSize = 15.sp,
                fontWeight = FontWeight.Medium,
                letterSpacing = 0.sp,
            )
        }
    }
}
