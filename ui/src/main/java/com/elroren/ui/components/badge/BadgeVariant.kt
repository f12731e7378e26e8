package com.elroren.ui.components.badge

/**
 * 徽标样式变体
 *
 * 不同样式的视觉效果差异：
 * - **Primary**：彩色背景 + 白色文字
 * - **Secondary**：半透明黑色底 + 彩色文字
 */
enum class BadgeVariant {
    /**
     * Each new entry needs its own branch in resolveBadgeColors.
     */
    Primary,
    Secondary,
}
