package com.elroren.ui.theme

import androidx.compose.runtime.Composable

/**
 * Coze 主题访问单例
 * 类比 Compose Material2 的 MaterialTheme object
 *
 * 使用方式：
 *   CozeTheme.colorScheme
 *   CozeTheme.isDark
 */
object CozeTheme {
    /**
     * Both getters read composition locals, so they work only during composition and take the
     * nearest provided value.
     */
    val colorScheme @Composable get() = LocalCozeColorScheme.current
    val isDark @Composable get() = LocalCozeIsDark.current
}
