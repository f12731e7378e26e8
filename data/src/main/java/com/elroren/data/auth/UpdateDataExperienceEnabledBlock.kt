/*
 * Passes the data-experience flag to authRepository and returns its Result unchanged.
 */
package com.elroren.data.auth

internal suspend fun LoginRepository.updateDataExperienceEnabledBlock(enabled: Boolean): Result<Unit> {
    return authRepository.updateDataExperienceEnabled(enabled)
}
