package com.elroren.data.auth

import com.elroren.data.auth.session.CozeAuthSessionFlowRepository
import com.elroren.domain.auth.AccountCancelCheck
import com.elroren.domain.auth.AccountUnregisterEntry
import com.elroren.domain.auth.LoginResult
import com.elroren.domain.auth.PhoneCodeTicket
import com.elroren.domain.auth.VolcanoAccountCancelState

@Suppress("TooManyFunctions")
object LoginRepository {
    val authRepository = CozeAuthRepository()

    val authSessionFlowRepository = CozeAuthSessionFlowRepository()

    suspend fun checkAccountCancel(): Result<AccountCancelCheck> {
        return authRepository.checkAccountCancel()
    }

    suspend fun checkVolcanoAccountCancelState(): Result<VolcanoAccountCancelState> {
        return authRepository.checkVolcanoAccountCancelState()
    }

    suspend fun checkAccountUnregisterEntry(): Result<AccountUnregisterEntry> {
        return authRepository.checkAccountUnregisterEntry()
    }

    suspend fun completeVolcanoSecurityPhoneBinding(
        phoneNumber: String,
        code: String,
    ): Result<LoginResult> {
        // Passes false explicitly to runLogin, while bindVolcanoDouyinAccount relies on runLogin's
        // default; keep the two choices distinct when editing either call.
        return authSessionFlowRepository.runLogin(false) {
            authRepository.completeVolcanoSecurityPhoneBinding(phoneNumber, code)
        }
    }

    /**
     * Unlike the LoginResult-returning calls, this goes straight to authRepository without passing
     * through authSessionFlowRepository.runLogin.
     */
    suspend fun bindPhone(
        phoneNumber: String,
        code: String,
        forceUnbindExistingPhone: Boolean,
    ): Result<Unit> {
        return authRepository.bindPhone(phoneNumber, code, forceUnbindExistingPhone)
    }

    suspend fun changePhone(
        phoneNumber: String,
        code: String,
        ticket: PhoneCodeTicket,
    ): Result<Unit> {
        return authRepository.changePhone(phoneNumber, code, ticket)
    }

    suspend fun completeAccountUnregister(): Result<Unit> {
        return authRepository.completeAccountUnregister()
    }

    suspend fun bindVolcanoDouyinAccount(accountId: Long): Result<LoginResult> =
        authSessionFlowRepository.runLogin {
            authRepository.bindVolcanoDouyinAccount(accountId)
        }
}
