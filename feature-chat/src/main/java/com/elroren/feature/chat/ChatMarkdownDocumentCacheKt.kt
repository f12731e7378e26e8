/*
 * Static composition local that passes a shared document cache to composables, null unless
 * provided.
 */
@file:JvmName("ChatMarkdownDocumentCacheKt")

package com.elroren.feature.chat

import androidx.compose.runtime.staticCompositionLocalOf

val LocalChatMarkdownDocumentCache =
    staticCompositionLocalOf<ChatMarkdownDocumentCache?> { null }
