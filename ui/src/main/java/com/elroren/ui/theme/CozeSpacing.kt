package com.elroren.ui.theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Coze 间距 Token
 * 对应 CSS: --spacing-xs/sm/md/lg/xl-0 (单位 rem → dp)
 */
object CozeSpacing {
    /**
     * One rem is 16dp, so each token is rem × 16. For example, 0.75rem × 16 = 12dp.
     */
    val xs   = 4.dp    // 0.25rem
    val sm   = 8.dp    // 0.5rem
    val md   = 12.dp   // 0.75rem
    val lg   = 16.dp   // 1rem
    val xl   = 20.dp   // 1.25rem
    val xl2  = 24.dp   // 1.5rem
    val xl3  = 32.dp   // 2rem
}
