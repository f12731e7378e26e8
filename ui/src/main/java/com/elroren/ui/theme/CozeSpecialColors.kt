package com.elroren.ui.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

/**
 * 扩展色（对齐 CSS `:root` 中已有语义变量）
 *
 * - `ring` ↔ `--color-ring`
 * - `input` ↔ `--color-input`
 * - `popover` / `popoverForeground` ↔ `--color-popover`
 * - `baseHighlight` ↔ Theme `--color-base-highlight`
 * - `outline` ↔ `--color-outline`
 * - `cozMgPrimary` ↔ `--color-coz-mg-primary`
 * - `cozFgDim` ↔ `--color-coz-fg-dim-0`（弱文）
 * - `cozFgHighlightYellow` ↔ `--color-coz-fg-highlight-yellow`
 */
@Immutable
class CozeSpecialColors(
    val ring: Color,
    val input: Color,
    val popover: Color,
    val popoverForeground: Color,
    val baseHighlight: Color,
    val outline: Color,
    val cozMgPrimary: Color,
    val cozFgDim: Color,
    val cozFgHighlightYellow: Color,
)
