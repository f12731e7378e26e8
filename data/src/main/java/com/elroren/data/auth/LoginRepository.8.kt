package com.elroren.data.auth

import com.elroren.domain.auth.AccountCancelCheck
import com.elroren.domain.auth.AccountUnregisterEntry
import com.elroren.domain.auth.AccountUnregisterPreparation
import com.elroren.domain.auth.AuthAccount
import com.elroren.domain.auth.AuthRepository
import com.elroren.domain.auth.PhoneBindingCodeSent
import com.elroren.domain.auth.PhoneBindingFlow
import com.elroren.domain.auth.PhoneBindingSubmission
import com.elroren.domain.auth.PhoneCodeTicket
import com.elroren.domain.auth.ThirdPartyLoginType
import com.elroren.domain.auth.VolcanoAccountCancelState
import kotlin.Result

/**
 * Every suspend call runs the delegate on runOnBackground inside runCatching, so its exceptions
 * come back as Result.failure rather than being thrown.
 */
class LoginRepository : AuthRepository {

    companion object {
        /**
         * Shared by all instances. Both start false, so either third-party login reads as disabled
         * until one is set.
         */
        private var passportDouyinLoginEnabled: Boolean = false
        private var passportFeishuLoginEnabled: Boolean = false
    }

    override suspend fun changePhone(
        phoneNumber: String,
        code: String,
        ticket: PhoneCodeTicket,
    ): Result<Unit> = runOnBackground {
        runCatching {
            // Only the ticket's passId is forwarded.
            authRepository.changePhoneWithVerifyCode(
                phoneNumber = phoneNumber,
                code = code,
                passId = ticket.passId,
            )
        }
    }

    /**
     * This call is not wrapped in runCatching or moved off the caller's thread, so any exception
     * here reaches the caller directly.
     */
    override fun startPhoneBinding(): PhoneBindingFlow =
        authRepository.startPhoneBinding()

    override suspend fun submitPhoneBinding(
        flow: PhoneBindingFlow,
        phoneNumber: String,
        code: String,
    ): Result<PhoneBindingSubmission> = runOnBackground {
        runCatching {
            authRepository.submitPhoneBinding(
                flow = flow,
                phoneNumber = phoneNumber,
                code = code,
            )
        }
    }

    override suspend fun resendPhoneBindingCode(
        flow: PhoneBindingFlow,
    ): Result<PhoneBindingCodeSent> = runOnBackground {
        runCatching {
            authRepository.resendPhoneBindingCode(flow)
        }
    }

    /**
     * This when has no else branch. A new ThirdPartyLoginType will not compile here or in
     * disabledMessage until both get a branch.
     */
    private fun isPassportThirdPartyLoginEnabled(type: ThirdPartyLoginType): Boolean = when (type) {
        ThirdPartyLoginType.Douyin -> passportDouyinLoginEnabled
        ThirdPartyLoginType.Feishu -> passportFeishuLoginEnabled
    }

    private fun disabledMessage(type: ThirdPartyLoginType): String = when (type) {
        ThirdPartyLoginType.Douyin -> "当前平台暂不支持抖音登录"
        ThirdPartyLoginType.Feishu -> "当前平台暂不支持飞书登录"
    }

    /**
     * The failure carries no value, so T comes from the caller's expected Result type.
     * disabledUnitResult builds the same failure.
     */
    private fun <T> disabledLoginResult(message: String): Result<T> =
        Result.failure(UnsupportedOperationException(message))

    private fun <T> disabledUnitResult(message: String): Result<T> =
        Result.failure(UnsupportedOperationException(message))

    // region Account Cancel and Unregister
    override suspend fun checkAccountCancel(): Result<AccountCancelCheck> = runOnBackground {
        runCatching { authRepository.checkAccountCancel() }
    }

    override suspend fun checkVolcanoAccountCancelState(): Result<VolcanoAccountCancelState> =
        runOnBackground {
            runCatching {
                authRepository.checkVolcanoAccountCancelState()
            }
        }

    override suspend fun checkAccountUnregisterEntry(): Result<AccountUnregisterEntry> = runOnBackground {
        runCatching { authRepository.checkAccountUnregisterEntry() }
    }

    override suspend fun prepareAccountUnregister(): Result<AccountUnregisterPreparation> = runOnBackground {
        runCatching {
            authRepository.prepareAccountUnregister()
        }
    }

    override suspend fun completeAccountUnregister(): Result<Unit> = runOnBackground {
        runCatching {
            authRepository.completeAccountUnregister()
        }
    }
    // endregion

    // region Account List
    override suspend fun getAccountList(): Result<List<AuthAccount>> = runOnBackground {
        runCatching {
            // One failing mapping fails the whole list. Accounts lacking eeUserId all get an empty
            // id, so ids may repeat. showName and the 448 avatar are used when present.
            authRepository.getAccountsList().map { account ->
                AuthAccount(
                    id = account.eeUserId.orEmpty(),
                    displayName = account.showName ?: account.name,
                    avatarUrl = account.avatarUrl448 ?: account.avatarUrl,
                    description = account.userDesc,
                    authorizedPlatform = account.accountShowInfo?.authorizedPlatform,
                    expiredTime = account.userDefinedInfo?.expiredTime,
                    expirationInMinutes = account.userDefinedInfo?.expirationInMinutes,
                    withdrawAcctToken = account.userDefinedInfo?.withdrawAcctToken,
                )
            }
        }
    }
    // endregion
}
