/*
 * Bundles a name, a radius in Dp and a description into one data value.
 */
package com.elroren.ui.showcase

import androidx.compose.ui.unit.Dp

data class ShapeItem(val name: String, val radius: Dp, val desc: String)
