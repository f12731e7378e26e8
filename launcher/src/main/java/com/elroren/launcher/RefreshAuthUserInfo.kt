package com.elroren.launcher

import com.elroren.domain.auth.AuthRepository

/**
 * On success the user info is discarded, so only a failure matters to callers.
 */
private suspend fun refreshAuthUserInfo(repository: AuthRepository) {
    // Rethrows a failed user info fetch.
    repository.getUserInfo(true).getOrThrow()
}
