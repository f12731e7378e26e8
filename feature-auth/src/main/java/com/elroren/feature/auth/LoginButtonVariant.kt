package com.elroren.feature.auth

/**
 * Two button styles; a `when` over them needs no else branch.
 */
internal enum class LoginButtonVariant {
    Primary,
    Outline,
}
