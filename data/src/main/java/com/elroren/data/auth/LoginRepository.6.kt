package com.elroren.data.auth

import com.elroren.domain.auth.AuthRepository
import com.elroren.domain.auth.AuthedIdentity
import com.elroren.domain.auth.LoginResult
import com.elroren.domain.auth.OneKeyLoginInfo
import com.elroren.domain.auth.ThirdPartyLoginType
import com.elroren.domain.auth.VolcanoNextOperation

// This file shows one part of the LoginRepository class: the account switch, password, enterprise,
// one-key, third-party and Volcano verification operations, each run on a background block. The
// members below are declared in other parts of the class and are used here:
//   val authRepository: CozeAuthRepository
//   private suspend fun <T> runOnBackground(block: suspend () -> T): T
//   private fun isPassportThirdPartyLoginEnabled(type: ThirdPartyLoginType): Boolean
//   private fun disabledMessage(type: ThirdPartyLoginType): String
//   private fun disabledLoginResult(message: String): Result<LoginResult>
class LoginRepository : AuthRepository {

    override suspend fun switchPassportAccount(account: AuthedIdentity): Result<LoginResult> {
        return runOnBackground { authRepository.switchPassportAccount(account) }
    }

    /**
     * The only call here that runs on the caller's thread and is not wrapped in a Result.
     */
    override fun getMaskedPhone(): String {
        return authRepository.getMaskedPhone()
    }

    override suspend fun loginWithPassword(account: String, password: String): Result<LoginResult> {
        return runOnBackground { authRepository.loginWithPassword(account, password) }
    }

    override suspend fun loginWithEnterpriseAuthCode(code: String): Result<LoginResult> {
        return runOnBackground { authRepository.loginWithEnterpriseAuthCode(code) }
    }

    override suspend fun initOneKeyLogin(): Result<OneKeyLoginInfo> {
        return runOnBackground { authRepository.initOneKeyLogin() }
    }

    override suspend fun loginWithOneKey(): Result<LoginResult> {
        return runOnBackground { authRepository.loginWithOneKey() }
    }

    override suspend fun loginWithPassportThirdParty(type: ThirdPartyLoginType, code: String): Result<LoginResult> {
        // A disabled platform returns before any background work or request is started.
        if (!isPassportThirdPartyLoginEnabled(type)) return disabledLoginResult(disabledMessage(type))
        return runOnBackground {
            // A success is turned into a failure when the SSO response reports a global logout and
            // carries a code; the throw inside mapCatching becomes a failed Result carrying that
            // code. With no SSO response, no global logout, or a null code, the response maps to a
            // LoginResult.
            authRepository.loginWithPassportThirdParty(platformType = type.wireValue, platformCode = code).mapCatching { response ->
                response.ssoResponse?.takeIf { it.globalLogOut }?.code?.let { throw AuthApiException(code = it, message = "账号已在其他终端登录") }
                LoginResult(sessionId = response.sessionId, csrfToken = response.csrfToken, personalAccessToken = response.personalAccessToken, accountInfo = response.accountInfo, currentWorkSpaceId = response.currentWorkSpaceId)
            }
        }
    }

    override suspend fun sendVolcanoSmsCode(phoneNumber: String): Result<Unit> {
        return runOnBackground { authRepository.sendVolcanoSmsCode(phoneNumber) }
    }

    override suspend fun verifyVolcanoSmsCode(code: String): Result<LoginResult> {
        // Any exception from requireLoginResult becomes a failed Result through mapCatching.
        return runOnBackground { authRepository.verifyVolcanoSmsCode(code).mapCatching(::requireLoginResult) }
    }

    override suspend fun selectVolcanoAccount(trn: String): Result<LoginResult> {
        return runOnBackground { authRepository.selectVolcanoAccount(trn).mapCatching(::requireLoginResult) }
    }

    override suspend fun continueVolcanoNextOperation(operation: VolcanoNextOperation): Result<LoginResult> {
        return runOnBackground {
            when (operation) {
                VolcanoNextOperation.BIND_PERSONAL_ZH -> authRepository.bindPersonalOnCh()
                VolcanoNextOperation.BIND_ENTERPRISE_ZH -> authRepository.bindEnterpriseOnCh()
                // Both switch operations call the same endpoint and differ only by
                // operation.apiValue.
                VolcanoNextOperation.SWITCH_ZH,
                VolcanoNextOperation.SWITCH_INTL -> authRepository.switchSite(operation.apiValue)
                // NONE and unlisted operations throw out of the block itself rather than becoming
                // a failed Result, because mapCatching is never reached.
                VolcanoNextOperation.NONE -> throw ApiException("当前账号无需继续操作")
                else -> throw ApiException("当前版本暂不支持该火山引擎后续动作")
            }.mapCatching(::requireLoginResult)
        }
    }

}
