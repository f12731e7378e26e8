/*
 * Pairs a display name with a Compose Color; equality compares both by value.
 */
package com.elroren.ui.showcase

import androidx.compose.ui.graphics.Color

data class ColorItem(val name: String, val color: Color)
