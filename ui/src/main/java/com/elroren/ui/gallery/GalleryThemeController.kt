package com.elroren.ui.gallery

/**
 * Gallery 内部使用的主题切换上下文。
 */
data class GalleryThemeController(
    val isDark: Boolean,
    val toggle: () -> Unit
)
