package com.elroren.ui.theme

import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/**
 * Coze 字体大小 Token
 * 对应 CSS: --text-xs/sm/base/lg/xl/xl-2/xl-3/xl-4/xl-5/xl-6/xl-7/xl-8/xl-9 (单位 rem → sp)
 * 基础字号 1rem = 16sp（TextUnit 以 sp 为单位天然适配系统字体缩放）
 */
object CozeTextSize {
    /**
     * Each size is rem × 16sp. For example, 1.875rem × 16 = 30sp.
     */
    val xs   = 12.sp   // --text-xs   × 0.75rem
    /**
     * Mini has no CSS counterpart and sits between Xs (12sp) and Sm (14sp).
     */
    val mini = 13.sp   // 紧凑正文/说明（介于 xs 与 sm 之间）
    val sm   = 14.sp   // --text-sm   × 0.875rem
    val base = 16.sp   // --text-base × 1rem
    val lg   = 18.sp   // --text-lg   × 1.125rem
    val xl   = 20.sp   // --text-xl   × 1.25rem
    val xl2  = 24.sp   // --text-xl-2 × 1.5rem
    val xl3  = 30.sp   // --text-xl-3 × 1.875rem
    val xl4  = 36.sp   // --text-xl-4 × 2.25rem
    val xl5  = 48.sp   // --text-xl-5 × 3rem
    val xl6  = 60.sp   // --text-xl-6 × 3.75rem
    val xl7  = 72.sp   // --text-xl-7 × 4.5rem
    val xl8  = 96.sp   // --text-xl-8 × 6rem
    val xl9  = 128.sp  // --text-xl-9 × 8rem
}
