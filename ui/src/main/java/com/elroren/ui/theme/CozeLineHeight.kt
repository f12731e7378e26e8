package com.elroren.ui.theme

import androidx.compose.ui.unit.sp

/**
 * Coze 行高系统
 */
object CozeLineHeight {
    /** 16sp - 用于小字号文本 */
    val Xs = 16.sp

    /** 20sp - mini 行高 */
    val Mini = 20.sp

    /** 20sp - 小字号行高 */
    val Sm = 20.sp

    /** 24sp - 正文基准行高 */
    val Base = 24.sp

    /** 28sp - 中等字号行高 */
    val Lg = 28.sp

    /** 28sp - 中大字号行高 */
    val Xl = 28.sp

    /** 32sp - 大字号行高 */
    val Xl2 = 32.sp

    /** 36sp - 特大字号行高 */
    val Xl3 = 36.sp

    /** 40sp - 超大字号行高 */
    val Xl4 = 40.sp

    /** 48sp */
    val Xl5 = 48.sp

    /** 60sp */
    val Xl6 = 60.sp

    /** 72sp */
    val Xl7 = 72.sp

    /** 96sp */
    val Xl8 = 96.sp

    /** 128sp */
    val Xl9 = 128.sp
}
