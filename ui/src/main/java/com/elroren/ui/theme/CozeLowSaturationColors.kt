/*
 * Holds eight hue families of low-saturation colors, each in three steps from Low1 to Low3, as one
 * immutable value with no logic or defaults, so callers supply all 24 colors.
 */
package com.elroren.ui.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

/**
 * 低饱和色系
 *
 * 每个色系包含 Low1、Low2、Low3 三阶。
 */
@Immutable
class CozeLowSaturationColors
constructor(
    // Red（红色系）
    val redLow1: Color,
    val redLow2: Color,
    val redLow3: Color,
    // Orange（橙色系）
    val orangeLow1: Color,
    val orangeLow2: Color,
    val orangeLow3: Color,
    // Yellow（黄色系）
    val yellowLow1: Color,
    val yellowLow2: Color,
    val yellowLow3: Color,
    // Green（绿色系）
    val greenLow1: Color,
    val greenLow2: Color,
    val greenLow3: Color,
    // Blue（蓝色系）
    val blueLow1: Color,
    val blueLow2: Color,
    val blueLow3: Color,
    // Indigo（靛蓝色系）
    val indigoLow1: Color,
    val indigoLow2: Color,
    val indigoLow3: Color,
    // Purple（紫色系）
    val purpleLow1: Color,
    val purpleLow2: Color,
    val purpleLow3: Color,
    // Pink（粉色系）
    val pinkLow1: Color,
    val pinkLow2: Color,
    val pinkLow3: Color,
)
