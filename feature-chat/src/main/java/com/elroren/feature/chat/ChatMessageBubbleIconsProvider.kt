/*
 * Supplies bubble icons, using the CozeIcons user vector for the user slot.
 */
package com.elroren.feature.chat

import androidx.compose.runtime.Composable
import com.elroren.ui.icons.CozeIcons

@Composable
fun rememberChatMessageBubbleIcons(): ChatMessageBubbleIcons =
    ChatMessageBubbleIcons(
        user = CozeIcons.user,
    )
