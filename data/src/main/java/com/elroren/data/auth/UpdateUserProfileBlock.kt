/*
 * Hands the three profile fields to authRepository as named arguments and returns its Result.
 */
package com.elroren.data.auth

internal suspend fun LoginRepository.updateUserProfileBlock(
    name: String,
    userName: String,
    avatar: String,
): Result<Unit> {
    return authRepository.updateUserProfile(
        name = name,
        userName = userName,
        avatar = avatar,
    )
}
