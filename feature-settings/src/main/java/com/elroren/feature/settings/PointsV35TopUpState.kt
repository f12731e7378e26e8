/*
 * Holds whether points can be bought and whether that answer is resolved.
 */
package com.elroren.feature.settings

data class PointsV35TopUpState(
    val canBuyPoints: Boolean,
    val resolved: Boolean = true,
)
