/*
 * Delegates logout to the session flow repository and returns its Result.
 */
package com.elroren.data.auth

/**
 * 通过会话流程仓库执行登出。
 */
internal suspend fun logoutSessionCall(): Result<Unit> {
    return LoginRepository.authSessionFlowRepository.logout()
}
