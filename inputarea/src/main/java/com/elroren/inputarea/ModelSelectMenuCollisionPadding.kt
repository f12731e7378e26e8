/*
 * Edge padding for the model menu, 16 top and bottom, 8 at the sides.
 */
package com.elroren.inputarea

data class ModelSelectMenuCollisionPadding(
    val top: Int = 16,
    val right: Int = 8,
    val bottom: Int = 16,
    val left: Int = 8,
)
