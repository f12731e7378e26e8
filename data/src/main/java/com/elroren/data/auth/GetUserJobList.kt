/*
 * Loads the user job options by delegating unchanged to the auth repository.
 */
package com.elroren.data.auth

import com.elroren.domain.auth.UserJobOption

suspend fun getUserJobList(): Result<List<UserJobOption>> = LoginRepository.authRepository.getUserJobList()
