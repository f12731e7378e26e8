/*
 * Groups a login text field's focused halo paint, its dp sizes and its alpha.
 */
package com.elroren.feature.auth

data class LoginTextFieldVisualDiagnostics(
    val haloPaint: LoginFocusedHaloPaint,
    val haloInsetDp: Float,
    val haloStrokeDp: Float,
    val haloAlpha: Float,
    val innerBorderDp: Float,
)
