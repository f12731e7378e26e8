/*
 * Supplies ChatInputAreaInteractions through composition, defaulting to an instance whose hooks
 * are both null.
 */
package com.elroren.feature.chat

import androidx.compose.runtime.staticCompositionLocalOf

val LocalChatInputAreaInteractions = staticCompositionLocalOf { ChatInputAreaInteractions() }
