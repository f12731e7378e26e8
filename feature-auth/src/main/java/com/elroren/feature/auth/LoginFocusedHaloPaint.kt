/*
 * Chooses between two halo paint modes, Stroke and SpreadFill.
 */
package com.elroren.feature.auth

enum class LoginFocusedHaloPaint {
    Stroke,
    SpreadFill,
}
