/*
 * Pairs a title with a list of ColorItem entries; equality compares both by value.
 */
package com.elroren.ui.showcase

data class ColorGroup(val title: String, val colors: List<ColorItem>)
