/*
 * Keeps the avatar, name and user-name fields apart as distinct values.
 */
package com.elroren.feature.auth

internal enum class UserInfoReviewField {
    Avatar,
    Name,
    UserName
}
