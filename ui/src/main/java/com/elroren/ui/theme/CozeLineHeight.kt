package com.elroren.ui.theme

import androidx.compose.ui.unit.sp

/**
 * Coze 行高系统
 */
object CozeLineHeight {
    /** 16sp - 用于小字号文本 */
    val xs = 16.sp

    /** 20sp - mini 行高 */
    val mini = 20.sp

    /** 20sp - 小字号行高 */
    val sm = 20.sp

    /** 24sp - 正文基准行高 */
    val base = 24.sp

    /** 28sp - 中等字号行高 */
    val lg = 28.sp

    /** 28sp - 中大字号行高 */
    val xl = 28.sp

    /** 32sp - 大字号行高 */
    val xl2 = 32.sp

    /** 36sp - 特大字号行高 */
    val xl3 = 36.sp

    /** 40sp - 超大字号行高 */
    val xl4 = 40.sp

    /** 48sp */
    val xl5 = 48.sp

    /** 60sp */
    val xl6 = 60.sp

    /** 72sp */
    val xl7 = 72.sp

    /** 96sp */
    val xl8 = 96.sp

    /** 128sp */
    val xl9 = 128.sp
}
