/*
 * Groups eight sidebar colors, including base, foreground pairs, border and focus ring, into one
 * immutable value.
 */
package com.elroren.ui.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

/**
 * 侧边栏色系
 *
 * 侧边栏使用独立的颜色与主内容区进行视觉区分。
 */
@Immutable
class CozeSidebarColors
/**
 * Each parameter is required and none has a default.
 */
constructor(
    // ─── Sidebar ───
    /** 前景文字色 */
    val sidebarForeground: Color,
    /** 侧边栏背景 */
    val sidebarBackground: Color,
    /** 主色 */
    val sidebarPrimary: Color,
    /** 主色前景 */
    val sidebarPrimaryForeground: Color,
    /** 强调色 */
    val sidebarAccent: Color,
    /** 强调色前景 */
    val sidebarAccentForeground: Color,
    /** 边框颜色 */
    val sidebarBorder: Color,
    /** 焦点环颜色 */
    val sidebarRing: Color,
)
