/*
 * Exposes chat input diagnostics through a static composition local whose default instance uses
 * every default hook.
 */
@file:JvmName("ChatInputAreaDiagnosticsKt")

package com.elroren.feature.chat

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

val LocalChatInputAreaDiagnostics: ProvidableCompositionLocal<ChatInputAreaDiagnostics> =
    staticCompositionLocalOf { ChatInputAreaDiagnostics() }
