/*
 * Switches the signed-in account and reports the outcome as a Result; the branch depends on
 * whether the account is the current passport identity and on its secUserId.
 */
package com.elroren.data.auth

import com.elroren.domain.auth.AuthedIdentity
import com.elroren.domain.auth.LoginResult

/**
 * 若 account 为当前 passport 身份，则执行登录链；
 * 否则在 secUserId 非空时切换到该账号的会话。
 */
internal suspend fun LoginRepository.switchPassportAccountBlock(account: AuthedIdentity): Result<LoginResult> {
    return if (account.isCurrentPassportIdentity()) {
        authSessionFlowRepository.runLogin { authRepository.switchPassportAccount(account) }
    } else if (account.secUserId.isBlank()) {
        // A blank secUserId fails at once, without calling authRepository.
        Result.failure(IllegalStateException("该账号暂不支持直接切换"))
    } else {
        // The session switch is keyed by toUserId, though only secUserId was checked.
        switchAccountSession(account.toUserId) {
            authRepository.switchPassportAccount(account)
        }
    }
}
