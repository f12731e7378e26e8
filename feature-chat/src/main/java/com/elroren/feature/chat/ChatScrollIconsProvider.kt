/*
 * Builds ChatScrollIcons during composition, taking the down chevron from the shared CozeIcons
 * set.
 */
package com.elroren.feature.chat

import androidx.compose.runtime.Composable

import com.elroren.ui.icons.CozeIcons

@Composable
internal fun rememberChatScrollIcons(): ChatScrollIcons {
    return ChatScrollIcons(
        chevronDown = CozeIcons.chevronDown,
    )
}
