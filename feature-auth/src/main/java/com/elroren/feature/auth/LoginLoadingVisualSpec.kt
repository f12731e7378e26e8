/*
 * Spinner sizes in dp, arc sweep in degrees, rotation period in milliseconds.
 */
package com.elroren.feature.auth

internal data class LoginLoadingVisualSpec(
    val containerSizeDp: Float,
    val cornerRadiusDp: Float,
    val spinnerSizeDp: Float,
    val strokeWidthDp: Float,
    val sweepAngleDegrees: Float,
    val rotationDurationMillis: Int,
)
