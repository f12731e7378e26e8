package com.elroren.ui.theme

import androidx.compose.ui.unit.dp

/**
 * Coze 圆角系统
 */
object CozeRadius {
    /** 2dp - 最小圆角 */
    val Xs = 2.dp

    /** 6dp - 小圆角 */
    val Sm = 6.dp

    /** 10dp - 中小圆角 */
    val Md = 10.dp

    /** 12dp - 默认圆角 */
    val Lg = 12.dp

    /** 16dp - 常规圆角 */
    val Xl = 16.dp

    /** 20dp - extra large 圆角 */
    val Xl2 = 20.dp

    /** 24dp - 特大圆角 */
    val Xl3 = 24.dp

    /** 32dp - huge 圆角 */
    val Xl4 = 32.dp

    /** 999dp - pill 胶囊形圆角 */
    val Max = 999.dp
}
