/*
 * Width and height in floats; zero means not yet measured.
 */
package com.elroren.feature.device

data class ComputerPlayerToolbarSize(
    val width: Float = 0f,
    val height: Float = 0f,
)
