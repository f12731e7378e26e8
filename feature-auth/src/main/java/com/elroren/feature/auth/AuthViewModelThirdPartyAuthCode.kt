/*
 * Logs in with a third-party code through the repository call chosen by flow and provider. It then
 * clears isLoading and hands the result to handleLoginResult with an empty masked phone and
 * terminalFailure false.
 */
package com.elroren.feature.auth

import com.elroren.domain.auth.ThirdPartyLoginType

internal suspend fun AuthViewModel.runThirdPartyAuthCode(
    flow: AuthThirdPartyFlow,
    type: ThirdPartyLoginType,
    code: String,
) {
    val result = when (flow) {
        AuthThirdPartyFlow.Passport -> authRepository.loginWithPassportThirdParty(type, code)
        AuthThirdPartyFlow.Volcano -> when (type) {
            ThirdPartyLoginType.Douyin -> authRepository.loginWithVolcanoDouyin(code)
            // Volcano with Feishu makes no request and returns a failure.
            ThirdPartyLoginType.Feishu -> Result.failure(IllegalStateException("暂不支持火山飞书登录"))
        }
    }
    updateState { it.copy(isLoading = false) }
    handleLoginResult(
        result = result,
        authenticatedMaskedPhone = "",
        terminalFailure = false,
    )
}
