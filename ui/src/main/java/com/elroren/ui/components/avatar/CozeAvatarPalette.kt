/*
 * Picks avatar background colors by rotating through six-color lists selected by theme, and maps a
 * string seed to a stable list index. The composable overloads read `CozeTheme.isDark` and
 * delegate to the explicit Boolean overloads. Agent avatars use their own dark list but share the
 * light list.
 */
package com.elroren.ui.components.avatar

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

// ── 共用背景色调色板 ─────────────────────────────────
//
// 头像背景色从此处轮转取，六色循环（黄橙蓝绿靛粉）。
// 亮色取每色第 2 档，暗色取每色第 2 档 Dark。
//
// Agent 头像（[cozeAgentAvatarColor]）仅在暗色主题改用第 1 档 Dark 色，
// 亮色主题沿用同一组淡色盘。

private val CozeAvatarPaletteLight: List<Color> = listOf(
    CozeTokens.Palette.LowSaturation.Yellow.yellow2,
    CozeTokens.Palette.LowSaturation.Orange.orange2,
    CozeTokens.Palette.LowSaturation.Blue.blue2,
    CozeTokens.Palette.LowSaturation.Green.green2,
    CozeTokens.Palette.LowSaturation.Indigo.indigo2,
    CozeTokens.Palette.LowSaturation.Pink.pink2,
)

private val CozeAvatarPaletteDark: List<Color> = listOf(
    CozeTokens.Palette.LowSaturation.Yellow.yellow2Dark,
    CozeTokens.Palette.LowSaturation.Orange.orange2Dark,
    CozeTokens.Palette.LowSaturation.Blue.blue2Dark,
    CozeTokens.Palette.LowSaturation.Green.green2Dark,
    CozeTokens.Palette.LowSaturation.Indigo.indigo2Dark,
    CozeTokens.Palette.LowSaturation.Pink.pink2Dark,
)

/**
 * Hues are in the same order as the other lists, so one index gives the same hue in each.
 */
private val CozeAgentAvatarPaletteDark: List<Color> = listOf(
    CozeTokens.Palette.LowSaturation.Yellow.yellow1Dark,
    CozeTokens.Palette.LowSaturation.Orange.orange1Dark,
    CozeTokens.Palette.LowSaturation.Blue.blue1Dark,
    CozeTokens.Palette.LowSaturation.Green.green1Dark,
    CozeTokens.Palette.LowSaturation.Indigo.indigo1Dark,
    CozeTokens.Palette.LowSaturation.Pink.pink1Dark,
)

/**
 * 头像背景色：按 [index] 在 6 色中轮转取，自动随亮暗主题切换。
 */
@Composable
fun cozeAvatarPaletteColor(index: Int): Color =
    cozeAvatarPaletteColor(index, CozeTheme.isDark)

/**
 * [isDark] 显式版本：按 isDark 取亮/暗 palette，可在非 @Composable 上下文中使用。
 */
fun cozeAvatarPaletteColor(index: Int, isDark: Boolean): Color {
    val palette = if (isDark) CozeAvatarPaletteDark else CozeAvatarPaletteLight
    // For example, index 8 gives 8 % 6 = 2, the blue entry.
    return palette[index % palette.size]
}

/**
 * Agent 头像背景色，按 [index] 在 6 色轮转。
 *
 * - 亮色主题：沿用 [cozeAvatarPaletteColor] 的淡色盘。
 * - 暗色主题：取第 1 档 Dark 色。
 */
@Composable
fun cozeAgentAvatarColor(index: Int): Color =
    cozeAgentAvatarColor(index, CozeTheme.isDark)

/**
 * [isDark] 显式版本（见 [cozeAvatarPaletteColor] 同名重载）。
 */
fun cozeAgentAvatarColor(index: Int, isDark: Boolean): Color {
    val palette = if (isDark) CozeAgentAvatarPaletteDark else CozeAvatarPaletteLight
    return palette[index % palette.size]
}

/** 确定性 palette 索引：把 [seed] 做稳定哈希映射到 [CozeAvatarPaletteLight] 下标。 */
fun cozeAvatarPaletteIndex(seed: String): Int {
    // 31 倍累乘哈希，每步只保留低 32 位，结果恒为非负，取模后下标不会为负。
    var h = 0L
    // Masking keeps h below 2^32, so h * 31 never overflows a Long. For seed "ab": h = 97, then
    // 97*31 + 98 = 3105.
    for (i in seed.indices) h = (h * 31L + seed[i].code.toLong()) and 0xffffffffL
    // 3105 % 6 = 3 (green). Every result is in 0..5, which is valid for all three six-entry lists.
    return (h % CozeAvatarPaletteLight.size).toInt()
}
