/*
 * Lists the two login button variants, Primary and Outline.
 */
package com.elroren.feature.auth

enum class LoginButtonVariant {
    Primary,
    Outline,
}
