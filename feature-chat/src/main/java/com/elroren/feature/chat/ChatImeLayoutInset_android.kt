package com.elroren.feature.chat

import kotlin.math.roundToInt

/**
 * 在已知 [density] 下将 IME 底部 inset 对齐到整数 dp 再换回 px。
 */
internal fun chatImeLayoutInsetPx(imeBottomPx: Int, density: Float): Int =
    ((imeBottomPx / density).roundToInt() * density).roundToInt()
