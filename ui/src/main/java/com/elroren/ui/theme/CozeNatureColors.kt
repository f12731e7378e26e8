package com.elroren.ui.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

/**
 * 自然色系
 *
 * 受自然色调启发的柔和中性色。
 */
@Immutable
class CozeNatureColors
/**
 * The Low group and the numbered ivory steps are separate sets.
 */
constructor(
    // ─── Low ───
    /** 灰绿 */
    val grayGreenLow: Color,
    /** 燕麦黄 */
    val oatYellowLow: Color,
    /** 云蓝 */
    val cloudBlueLow: Color,
    /** 雾灰 */
    val fogGrayLow: Color,
    /** 薄荷绿 */
    val mintGreenLow: Color,
    /** 薰衣草紫 */
    val lavenderPurpleLow: Color,
    // ─── 1/2/3 ───
    /** 象牙黄 1 */
    val ivoryYellow1: Color,
    /** 象牙黄 2 */
    val ivoryYellow2: Color,
    /** 象牙黄 3 */
    val ivoryYellow3: Color,
    /** 亚麻黄 */
    val flaxYellow: Color,
)
