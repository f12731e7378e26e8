/*
 * Resolves the input area's frame background color: a non-null color provided through the
 * composition local wins, otherwise the current MaterialTheme background is used.
 */
package com.elroren.inputarea

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.graphics.Color

/**
 * 输入框文本区域默认背景color，取自当前 MaterialTheme 的 background。
 */
internal val inputAreaBackground
    @Composable
    get() = MaterialTheme.colors.background

/**
 * 可由外部提供的输入区外框背景color；为 null 时使用默认背景。
 */
val LocalInputAreaFrameBackgroundColor = compositionLocalOf<Color?> { null }

/**
 * 输入区外框 render文本区背景color。
 *
 * 优先读取 [LocalInputAreaFrameBackgroundColor]，未提供时回退到 [inputAreaBackground]。
 */
internal val inputAreaFrameBackgroundColor
    /**
     * Providing null through the local explicitly also falls back to the theme background.
     */
    @Composable
    get() = LocalInputAreaFrameBackgroundColor.current ?: inputAreaBackground
