/*
 * Forwards one-key login setup to LoginRepository.authRepository and returns its result unchanged.
 */
package com.elroren.data.auth

internal suspend fun initOneKeyLogin() = LoginRepository.authRepository.initOneKeyLogin()
