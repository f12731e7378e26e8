@file:JvmName("CozeGlobalAudioPlaybackKt")

package com.elroren.ui.components.audio

import androidx.compose.runtime.staticCompositionLocalOf

/**
 * App 层为音频卡片提供的全局播放代理。
 */
val LocalCozeGlobalAudioPlayback = staticCompositionLocalOf<CozeGlobalAudioPlayback?> { null }
