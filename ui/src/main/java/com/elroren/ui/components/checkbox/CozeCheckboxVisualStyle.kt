/*
 * Holds the colors and alpha used together to draw a checkbox.
 */
package com.elroren.ui.components.checkbox

import androidx.compose.ui.graphics.Color

data class CozeCheckboxVisualStyle(
    val borderColor: Color,
    val backgroundColor: Color,
    val markColor: Color,
    val alpha: Float,
)
