/*
 * Shares a ChatInputContextValue with descendant composables through a static composition local,
 * set by ChatInputProvider and read by useChatInputContext.
 */
package com.elroren.inputarea

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

val LocalChatInputContext: ProvidableCompositionLocal<ChatInputContextValue> = staticCompositionLocalOf<ChatInputContextValue> {
    // Reading the context outside any ChatInputProvider fails here instead of falling back to a
    // default.
    error("ChatInputProvider is missing")
}

@Composable
fun ChatInputProvider(value: ChatInputContextValue, content: @Composable () -> Unit) {
    CompositionLocalProvider(LocalChatInputContext provides value, content = content)
}

@Composable
fun useChatInputContext(): ChatInputContextValue = LocalChatInputContext.current
