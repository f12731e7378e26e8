/*
 * Shows a centred placeholder for a chat with no messages to show. A null message means the plain
 * empty case, while a non-null message is treated as an error: its text is shown and a retry
 * button calls onRetry.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elroren.ui.theme.CozeTheme

@Composable
fun ChatEmptyState(
    message: String?,
    icons: ChatEmptyStateIcons,
    onRetry: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.padding(horizontal = 32.dp, vertical = 0.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The icon follows the same null check as the text, so the empty and error states never
        // mix visuals.
        Icon(
            imageVector = if (message == null) icons.empty else icons.error,
            contentDescription = null,
            modifier = Modifier.size(32.dp),
            tint = CozeTheme.colorScheme.text3,
        )
        // When message is null, a fixed placeholder string is shown instead.
        Text(
            text = message ?: "暂无消息",
            color = CozeTheme.colorScheme.text3,
            fontSize = 14.sp,
            lineHeight = 20.sp,
        )
        // Retry is offered only in the error case, since an empty chat has nothing to reload.
        if (message != null) {
            TextButton(onClick = onRetry) {
                Text("重试", fontSize = 12.sp)
            }
        }
    }
}
