/*
 * Returns the enterprise account state from the auth repository, passing its Result through
 * unchanged.
 */
package com.elroren.data.auth

import com.elroren.domain.auth.EnterpriseAccountState

suspend fun getEnterpriseAccountState(): Result<EnterpriseAccountState> =
    LoginRepository.authRepository.getEnterpriseAccountState()
