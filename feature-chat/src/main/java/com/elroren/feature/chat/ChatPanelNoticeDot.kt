package com.elroren.feature.chat

import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.graphics.Color
import com.elroren.ui.theme.CozeTheme

/**
 * This size is not applied inside ChatPanelNoticeDot. The size comes from the passed modifier.
 */
internal val ChatPanelNoticeDotSize = 6.dp

@Composable
internal fun ChatPanelNoticeDot(
    modifier: Modifier = Modifier,
) {
    Surface(
        modifier = modifier,
        shape = CircleShape,
        color = chatUnreadBadgeColor(ChatUnreadBadgeColorRole.Background),
    ) {}
}

/**
 * Parts of an unread badge that take a colour of their own.
 */
internal enum class ChatUnreadBadgeColorRole {
    Background,
}

/**
 * Unread badges and notice dots share the theme's alert red.
 */
@Composable
internal fun chatUnreadBadgeColor(role: ChatUnreadBadgeColorRole): Color = when (role) {
    ChatUnreadBadgeColorRole.Background -> CozeTheme.colorScheme.red3
}

/**
 * How an unread badge is drawn: the count, or a plain notice dot.
 */
enum class ChatUnreadBadgeVisualMode {
    Count,
    Dot,
}
