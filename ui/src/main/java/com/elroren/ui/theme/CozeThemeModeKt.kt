/*
 * Turns the chosen appearance mode into a yes/no for using the dark palette.
 */
package com.elroren.ui.theme

/**
 * 应用模式解析为「是否应使用深色调色板」。
 * @param systemDark `isSystemInDarkTheme()` 的当前值
 */
fun resolveCozeDarkTheme(themeMode: CozeThemeMode, systemDark: Boolean): Boolean =
    when (themeMode) {
        // Only this branch reads systemDark.
        CozeThemeMode.System -> systemDark
        CozeThemeMode.Light -> false
        CozeThemeMode.Dark -> true
    }
