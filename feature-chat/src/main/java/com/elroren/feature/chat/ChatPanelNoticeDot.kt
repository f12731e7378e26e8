package com.elroren.feature.chat

import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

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
