/*
 * Supplies the chat message action icons by mapping each action slot to a vector from the shared
 * CozeIcons set.
 */
package com.elroren.feature.chat

import androidx.compose.runtime.Composable
import com.elroren.ui.icons.CozeIcons

/**
 * Builds a fresh instance on each call; nothing here is cached across recompositions.
 */
@Composable
fun rememberChatMessageActionIcons(): ChatMessageActionIcons =
    ChatMessageActionIcons(
        copy = CozeIcons.copy,
        quote = CozeIcons.messageSquareQuote,
        share = CozeIcons.share2,
        retry = CozeIcons.refreshCcw,
        react = CozeIcons.smilePlus,
        report = CozeIcons.triangleAlert,
        selectText = CozeIcons.textSelection,
        selectForProject = CozeIcons.circleCheck,
        more = CozeIcons.chevronRight,
    )
