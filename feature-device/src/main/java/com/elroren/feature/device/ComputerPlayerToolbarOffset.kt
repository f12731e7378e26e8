/*
 * Holds a toolbar position as x and y, both starting at zero.
 */
package com.elroren.feature.device

data class ComputerPlayerToolbarOffset(
    val x: Float = 0f,
    val y: Float = 0f,
)
