/*
 * Composition local exposing the rich renderer to composables; it stays null unless an enclosing
 * provider supplies one.
 */
@file:JvmName("ChatMarkdownRichRenderCapabilityKt")

package com.elroren.feature.chat

import androidx.compose.runtime.staticCompositionLocalOf

val LocalChatMarkdownRichRenderCapability =
    staticCompositionLocalOf<ChatMarkdownRichRenderCapability?> { null }
