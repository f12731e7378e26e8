/*
 * Chooses between showing an account's avatar image or a fallback.
 */
package com.elroren.feature.auth

enum class LoginAccountAvatarContent {
    Image,
    Fallback,
}
