package com.elroren.ui.theme

import androidx.compose.ui.unit.dp

/**
 * Coze 圆角系统
 */
object CozeRadius {
    /** 2dp - 最小圆角 */
    val xs = 2.dp

    /** 6dp - 小圆角 */
    val sm = 6.dp

    /** 10dp - 中小圆角 */
    val md = 10.dp

    /** 12dp - 默认圆角 */
    val lg = 12.dp

    /** 16dp - 常规圆角 */
    val xl = 16.dp

    /** 20dp - extra large 圆角 */
    val xl2 = 20.dp

    /** 24dp - 特大圆角 */
    val xl3 = 24.dp

    /** 32dp - huge 圆角 */
    val xl4 = 32.dp

    /** 999dp - pill 胶囊形圆角 */
    val max = 999.dp
}
