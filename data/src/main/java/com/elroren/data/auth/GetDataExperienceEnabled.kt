/*
 * Reads whether data experience is enabled, delegating directly to the auth repository.
 */
package com.elroren.data.auth

suspend fun getDataExperienceEnabled(): Result<Boolean> = LoginRepository.authRepository.getDataExperienceEnabled()
