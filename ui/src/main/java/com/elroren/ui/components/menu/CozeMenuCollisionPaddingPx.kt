/*
 * Pixel margins that the position provider keeps between the popup and the window edges.
 */
package com.elroren.ui.components.menu

internal data class CozeMenuCollisionPaddingPx(
    val left: Int,
    val top: Int,
    val right: Int,
    val bottom: Int
)
