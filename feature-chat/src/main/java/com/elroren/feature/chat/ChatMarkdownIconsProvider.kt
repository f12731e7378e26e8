/*
 * Builds the chat markdown icon set from CozeIcons on each call; the omitted videoAssetReference
 * and computerFileReference default to arrowUpRight and fileText.
 */
package com.elroren.feature.chat

import androidx.compose.runtime.Composable
import com.elroren.ui.icons.CozeIcons

@Composable
fun rememberChatMarkdownIcons(): ChatMarkdownIcons =
    ChatMarkdownIcons(
        square = CozeIcons.square,
        check = CozeIcons.check,
        slotReference = CozeIcons.arrowUpRight,
        fileReference = CozeIcons.fileText,
        plugin = CozeIcons.blocks
    )
