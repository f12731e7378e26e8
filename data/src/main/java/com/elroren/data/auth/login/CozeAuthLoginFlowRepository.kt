/*
 * Wraps each login step as a suspend call returning Result, delegating to a passport or Volcano
 * repository and passing its parameters through unchanged. Every public call runs through
 * loggedResult, which logs thrown exceptions and turns them into failures while still letting
 * coroutine cancellation propagate. The passport SMS and password logins do more: after the
 * credential check succeeds they load the account list and either return identities to choose from
 * or finish the login by updating the shared AuthSessionState.
 */
package com.elroren.data.auth.login

import com.elroren.data.auth.passport.PassportAuthCodeLoginRepository
import com.elroren.data.auth.passport.PassportLoginAccountListRepository
import com.elroren.data.auth.passport.PassportOneKeyLoginRepository
import com.elroren.data.auth.passport.PassportPasswordLoginRepository
import com.elroren.data.auth.passport.PassportSmsCodeRepository
import com.elroren.data.auth.session.AuthSessionState
import com.elroren.data.auth.volcano.VolcanoLoginRepository
import com.elroren.domain.auth.LoginResult
import com.elroren.domain.auth.OneKeyLoginInfo
import com.elroren.domain.auth.ThirdPartyLoginType
import com.elroren.domain.auth.VolcanoNextOperation
import kotlin.coroutines.cancellation.CancellationException

class CozeAuthLoginFlowRepository(
    private val passportAuthCodeLoginRepository: PassportAuthCodeLoginRepository,
    private val passportOneKeyLoginRepository: PassportOneKeyLoginRepository,
    private val passportSmsCodeRepository: PassportSmsCodeRepository,
    private val passportPasswordLoginRepository: PassportPasswordLoginRepository,
    private val passportLoginAccountListRepository: PassportLoginAccountListRepository,
    private val volcanoLoginRepository: VolcanoLoginRepository,
    private val sessionState: AuthSessionState,
    private val errorLogger: (message: String, throwable: Throwable) -> Unit = { _, _ -> },
) {
    suspend fun loginWithEnterpriseAuthCode(code: String): Result<LoginResult> =
        loggedResult("loginWithEnterpriseAuthCode error") {
            passportAuthCodeLoginRepository.loginWithEnterpriseAuthCode(code)
        }

    suspend fun initOneKeyLogin(): Result<OneKeyLoginInfo> =
        loggedResult("initOneKeyLogin error") {
            passportOneKeyLoginRepository.initOneKeyLogin()
        }

    suspend fun loginWithOneKey(): Result<LoginResult> =
        loggedResult("loginWithOneKey error") {
            passportOneKeyLoginRepository.loginWithOneKey()
        }

    suspend fun loginWithPassportThirdParty(type: ThirdPartyLoginType, code: String): Result<LoginResult> =
        loggedResult("loginWithPassportThirdParty error") {
            passportAuthCodeLoginRepository.loginWithPassportThirdParty(type, code)
        }

    // Returns only success or failure; the code entered later goes to verifyVolcanoSmsCode, which
    // carries no phone number, so any link between the two steps lives in the Volcano repository.
    suspend fun sendVolcanoSmsCode(phoneNumber: String): Result<Unit> =
        loggedResult("sendVolcanoSmsCode error") {
            volcanoLoginRepository.sendSmsCode(phoneNumber)
        }

    suspend fun verifyVolcanoSmsCode(code: String): Result<LoginResult> =
        loggedResult("verifyVolcanoSmsCode error") {
            volcanoLoginRepository.verifySmsCode(code)
        }

    suspend fun selectVolcanoAccount(trn: String): Result<LoginResult> =
        loggedResult("selectVolcanoAccount error") {
            volcanoLoginRepository.selectPhoneAccount(trn)
        }

    suspend fun continueVolcanoNextOperation(operation: VolcanoNextOperation): Result<LoginResult> =
        loggedResult("continueVolcanoNextOperation error") {
            volcanoLoginRepository.continueNextOperation(operation)
        }

    suspend fun sendVolcanoSecurityPhoneBindingSmsCode(phoneNumber: String): Result<Unit> =
        loggedResult("sendVolcanoSecurityPhoneBindingSmsCode error") {
            volcanoLoginRepository.sendSecurityPhoneBindingSmsCode(phoneNumber)
        }

    suspend fun completeVolcanoSecurityPhoneBinding(phoneNumber: String, code: String): Result<LoginResult> =
        loggedResult("completeVolcanoSecurityPhoneBinding error") {
            volcanoLoginRepository.completeSecurityPhoneBinding(phoneNumber, code)
        }

    suspend fun loginWithVolcanoDouyin(authCode: String): Result<LoginResult> =
        loggedResult("loginWithVolcanoDouyin error") {
            volcanoLoginRepository.loginWithDouyin(authCode)
        }

    suspend fun sendVolcanoDouyinRegistrationSmsCode(phoneNumber: String): Result<Unit> =
        loggedResult("sendVolcanoDouyinRegistrationSmsCode error") {
            volcanoLoginRepository.sendDouyinRegistrationSmsCode(phoneNumber)
        }

    suspend fun registerVolcanoDouyinWithSmsCode(phoneNumber: String, code: String): Result<LoginResult> =
        loggedResult("registerVolcanoDouyinWithSmsCode error") {
            volcanoLoginRepository.registerDouyinWithSmsCode(phoneNumber, code)
        }

    suspend fun bindVolcanoDouyinAccount(accountId: Long): Result<LoginResult> =
        loggedResult("bindVolcanoDouyinAccount error") {
            volcanoLoginRepository.bindDouyinAccount(accountId)
        }

    suspend fun loginWithPassportSmsCode(code: String): Result<LoginResult> =
        loggedResult("loginWithPassportSmsCode error") {
            // The success value of the code check is discarded and only its outcome matters; a
            // returned failure is passed on unchanged and, because loggedResult logs only thrown
            // exceptions, it is not sent to errorLogger.
            passportSmsCodeRepository.verifyPassportCode(code)
                .fold(
                    onSuccess = {
                        resolvePostLoginAccountSelection(loginMethod = "passport_sms")
                    },
                    onFailure = { Result.failure(it) },
                )
        }

    suspend fun loginWithPassportPassword(account: String, password: String): Result<LoginResult> =
        loggedResult("loginWithPassportPassword error") {
            // Same two-stage flow as the SMS login, differing only in the credential check and the
            // recorded login method.
            passportPasswordLoginRepository.loginWithPassportPassword(account, password)
                .fold(
                    onSuccess = {
                        resolvePostLoginAccountSelection(loginMethod = "password")
                    },
                    onFailure = { Result.failure(it) },
                )
        }

    // With more than one account the user still has to pick one; otherwise the login is complete.
    private suspend fun resolvePostLoginAccountSelection(loginMethod: String): Result<LoginResult> {
        // A failure to load the list is logged and replaced by an empty list, so it never fails
        // the login; it ends in the LoggedIn branch instead.
        val accounts = passportLoginAccountListRepository.loadAccountListForLogin()
            .onFailure { throwable ->
                errorLogger("loadAccountListForLogin error", throwable)
            }
            .getOrDefault(emptyList())
        // With 3 accounts the result is Authenticated with 3 mapped identities and the session is
        // left untouched; with 1 or 0 accounts the login completes here.
        return if (accounts.size > 1) {
            Result.success(
                LoginResult(
                    state = "Authenticated",
                    identityList = accounts.map { account -> account.toAuthedIdentity() },
                ),
            )
        } else {
            // The method is recorded only once the login is complete, and any user info cached
            // before this login is dropped.
            sessionState.lastLoginMethod = loginMethod
            sessionState.clearCachedUserInfo()
            Result.success(LoginResult(state = "LoggedIn"))
        }
    }

    private suspend fun <T> loggedResult(
        message: String,
        block: suspend () -> Result<T>,
    ): Result<T> {
        return try {
            // A returned failure that holds a CancellationException is rethrown, reaches the catch
            // below and propagates, so cancellation is never handed back as an ordinary failure.
            block().onFailure { if (it is CancellationException) throw it }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            errorLogger(message, e)
            Result.failure(e)
        }
    }
}
