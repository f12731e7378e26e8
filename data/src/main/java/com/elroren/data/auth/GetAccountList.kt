/*
 * Fetches the account list by delegating unchanged to the auth repository.
 */
package com.elroren.data.auth

import com.elroren.domain.auth.AuthAccount

suspend fun getAccountList(): Result<List<AuthAccount>> = LoginRepository.authRepository.getAccountList()
