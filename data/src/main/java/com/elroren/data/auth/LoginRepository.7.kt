package com.elroren.data.auth

import com.elroren.domain.auth.AuthRepository
import com.elroren.domain.auth.LoginResult
import com.elroren.domain.auth.PhoneBindingOperation
import com.elroren.domain.auth.PhoneCodeTicket
import kotlin.Result
import kotlin.Unit

// Suspend overrides for Volcano Douyin login and registration, Volcano security phone binding
// and phone binding codes. The Douyin calls return a failed result while
// volcanoDouyinLoginEnabled is off; every call runs its work through runOnBackground.
// Declared elsewhere in this class:
//   private suspend fun <T> runOnBackground(block: suspend () -> T): Result<T>
//   private fun disabledLoginResult(message: String): Result<LoginResult>
//   private fun disabledUnitResult(message: String): Result<Unit>
class LoginRepository : AuthRepository {

    override suspend fun sendVolcanoSecurityPhoneBindingSmsCode(phoneNumber: String) =
        runOnBackground { requirePhoneBindingSupported(); requireNotBlank(phoneNumber, "手机号")
            api.sendVolcanoSecurityPhoneBindingSmsCode(SendVolcanoSecurityPhoneBindingSmsCodeRequest(phoneNumber = phoneNumber.trim())); Unit }

    override suspend fun completeVolcanoSecurityPhoneBinding(phoneNumber: String, code: String) = runOnBackground {
        requirePhoneBindingSupported(); requireNotBlank(phoneNumber, "手机号"); requireNotBlank(code, "验证码")
        api.completeVolcanoSecurityPhoneBinding(CompleteVolcanoSecurityPhoneBindingRequest(phoneNumber = phoneNumber.trim(), code = code.trim())).toLoginResult()
    }

    override suspend fun loginWithVolcanoDouyin(authCode: String): Result<LoginResult> {
        // Checked before runOnBackground, so a disabled platform gets its failed result without
        // starting any background work.
        if (!volcanoDouyinLoginEnabled) return disabledLoginResult("当前平台暂不支持火山抖音登录")
        return runOnBackground { api.loginByVolcanoDouyin(authCode).toVolcanoDouyinLoginResult(authCode) }
    }

    override suspend fun sendVolcanoDouyinRegistrationSmsCode(phoneNumber: String): Result<Unit> {
        if (!volcanoDouyinLoginEnabled) return disabledUnitResult("当前平台暂不支持火山抖音登录")
        return runOnBackground { api.sendVolcanoDouyinRegistrationSmsCode(phoneNumber); Unit }
    }

    override suspend fun registerVolcanoDouyinWithSmsCode(phoneNumber: String, code: String): Result<LoginResult> {
        if (!volcanoDouyinLoginEnabled) return disabledLoginResult("当前平台暂不支持火山抖音登录")
        return runOnBackground { api.registerVolcanoDouyinWithSmsCode(phoneNumber, code).toVolcanoDouyinLoginResult("douyin_sms_register") }
    }

    override suspend fun bindVolcanoDouyinAccount(accountId: Long): Result<LoginResult> {
        if (!volcanoDouyinLoginEnabled) return disabledLoginResult("当前平台暂不支持火山抖音登录")
        return runOnBackground { api.bindVolcanoDouyinAccount(accountId).toVolcanoDouyinLoginResult("bind") }
    }

    override suspend fun sendPhoneBindingCode(phoneNumber: String, operation: PhoneBindingOperation, ticket: PhoneCodeTicket?) =
        runOnBackground { requirePhoneBindingSupported(); requireNotBlank(phoneNumber, "手机号")
            api.sendPhoneBindingCode(SendPhoneBindingCodeRequest(phoneNumber.trim(), operation.backendValue, ticket.orEmpty())).toPhoneBindingCodeSent() }

    override suspend fun verifyOldPhoneBindingCode(code: String) = runOnBackground {
        requirePhoneBindingSupported(); requireNotBlank(code, "验证码")
        // This ticket comes from verifying the old phone and is what sendPhoneBindingCode accepts
        // as its ticket argument.
        PhoneCodeTicket(api.verifyOldPhoneBindingCode(VerifyOldPhoneBindingCodeRequest(code.trim())).ticket) }

    override suspend fun bindPhone(phoneNumber: String, code: String, forceUnbindExistingPhone: Boolean) = runOnBackground {
        requirePhoneBindingSupported(); requireNotBlank(phoneNumber, "手机号"); requireNotBlank(code, "验证码")
        // The session is rewritten only after bindPhone returns, using the same trimmed number
        // that was sent; with no current session nothing is persisted.
        api.bindPhone(BindPhoneRequest(phoneNumber.trim(), code.trim(), forceUnbindExistingPhone)); currentSession.value?.copy(phone = phoneNumber.trim())?.also(::persistAuth)
        Unit }

    companion object {
        /**
         * Shared by every instance and starts false, so all four Douyin calls return the disabled
         * result until this flag is set.
         */
        private var volcanoDouyinLoginEnabled = false
    }
}
