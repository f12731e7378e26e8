/*
 * Builds a ChatEmptyStateIcons from shared CozeIcons vectors, creating a new instance on every
 * call.
 */
package com.elroren.feature.chat

import androidx.compose.runtime.Composable
import com.elroren.ui.icons.CozeIcons

@Composable
fun rememberChatEmptyStateIcons(): ChatEmptyStateIcons = ChatEmptyStateIcons(
    empty = CozeIcons.messageCircle,
    pageMissing = CozeIcons.messageSquare,
    error = CozeIcons.circleAlert,
)
