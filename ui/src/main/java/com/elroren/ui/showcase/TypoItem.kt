/*
 * Holds one typography sample: a label, size and line-height text, and its TextStyle.
 */
package com.elroren.ui.showcase

import androidx.compose.ui.text.TextStyle

internal data class TypoItem(
    val label: String,
    val sizeSp: String,
    val lineHeightSp: String,
    val style: TextStyle,
)
