/*
 * Tests AuthViewModel's SMS-code and Douyin login paths against a hand-written AuthRepository fake
 * and an AppSettingsRepository fake that fails all six of its calls. Each test puts an unconfined
 * test dispatcher on Dispatchers.Main, builds the view model, and collects uiEffects into a list
 * from the background scope. It then calls view model methods in order and checks three things:
 * uiState, the calls the fake recorded, and the exact order of effects. The fake records each
 * phone number, verified code and third-party code it receives, so a test can prove that a call
 * never reached the repository.
 */
package com.elroren.feature.auth

import com.elroren.domain.auth.AccountCancelCheck
import com.elroren.domain.auth.AccountSessionSnapshot
import com.elroren.domain.auth.AuthAccount
import com.elroren.domain.auth.AuthRepository
import com.elroren.domain.auth.AuthedIdentity
import com.elroren.domain.auth.EnterpriseAccountState
import com.elroren.domain.auth.LoginResult
import com.elroren.domain.auth.OneKeyLoginInfo
import com.elroren.domain.auth.ThirdPartyLoginType
import com.elroren.domain.auth.UserInfo
import com.elroren.domain.auth.UserJobOption
import com.elroren.domain.auth.VolcanoAccountCancelState
import com.elroren.domain.commerce.CommerceSettings
import com.elroren.domain.file.FileStorageLimitPolicy
import com.elroren.domain.settings.AccountUpgradeConfig
import com.elroren.domain.settings.AgentWorldConfig
import com.elroren.domain.settings.AppSettingsRepository
import com.elroren.domain.settings.HelpCenterWebViewConfig
import com.elroren.domain.settings.UnregisterConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.runTest
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

/**
 * Opted in because UnconfinedTestDispatcher, setMain and resetMain are experimental coroutine test
 * APIs.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class AuthViewModelTest {
    /** Phone login and code checks answer as configured; every other call is unsupported. */
    private class Repository : AuthRepository {
        /**
         * Returned by sendPassportSmsCode; a test sets it to a failure before sending to drive the
         * failed-send path.
         */
        var smsResult: Result<Unit> = Result.success(Unit)
        /**
         * The phone number is appended even when smsResult is a failure, since also runs
         * regardless of the result.
         */
        val smsRequests = mutableListOf<String>()
        /**
         * Holds every code that actually reached the repository, so an empty list proves the view
         * model rejected a code itself.
         */
        val verifiedCodes = mutableListOf<String>()
        /**
         * An empty flow, so the view model never receives a session event from this fake.
         */
        override val sessionEvents = kotlinx.coroutines.flow.emptyFlow<com.elroren.domain.auth.AuthSessionEvent>()
        override suspend fun sendPassportSmsCode(phoneNumber: String): Result<Unit> = smsResult.also { smsRequests += phoneNumber }
        override suspend fun verifyPassportCode(code: String): Result<LoginResult> {
            verifiedCodes += code
            // Only "123456" logs in; any other code fails, and the view model reports it with its
            // own error text rather than "bad code".
            return if (code == "123456") Result.success(LoginResult(state = "LoggedIn")) else Result.failure(IllegalStateException("bad code"))
        }
        /**
         * Fails, so no one-key login is available and opening phone login falls through to the SMS
         * page.
         */
        override suspend fun initOneKeyLogin(): Result<OneKeyLoginInfo> = Result.failure(UnsupportedOperationException("no carrier"))
        override suspend fun getAccountList(): Result<List<AuthAccount>> = unsupported()
        override val cachedUserInfo: UserInfo? get() = null
        override val isLoggedIn: Boolean get() = false
        /**
         * Reading this property throws, so any path that touches it fails the test at once.
         */
        override val accountSessionState: StateFlow<AccountSessionSnapshot> get() = throw UnsupportedOperationException()
        override suspend fun loginWithOneKey(): Result<LoginResult> = unsupported()
        override suspend fun getUserInfo(forceRefresh: Boolean): Result<UserInfo> = unsupported()
        override suspend fun updateUserProfile(name: String?, userName: String?, avatar: String?): Result<Unit> = unsupported()
        override suspend fun getUserJobList(): Result<List<UserJobOption>> = unsupported()
        override val cachedUserJobList: List<UserJobOption>? get() = null
        override suspend fun getEnterpriseAccountState(): Result<EnterpriseAccountState> = unsupported()
        override suspend fun updateUserJob(jobId: String): Result<Unit> = unsupported()
        override suspend fun logout(): Result<Unit> = unsupported()
        override suspend fun hasValidLoginState(): Boolean = false
        override suspend fun reset() = Unit
        override val maskedPhone: String get() = "138****0000"
        override suspend fun loginWithPassword(account: String, password: String): Result<LoginResult> = unsupported()
        /**
         * Holds each type and code pair passed to loginWithPassportThirdParty, whose login always
         * succeeds.
         */
        val thirdPartyCodes = mutableListOf<Pair<ThirdPartyLoginType, String>>()
        override suspend fun loginWithPassportThirdParty(type: ThirdPartyLoginType, code: String): Result<LoginResult> {
            thirdPartyCodes += type to code
            return Result.success(LoginResult(state = "LoggedIn"))
        }
        override val enterpriseOAuthLoginUrl: String get() = ""
        override suspend fun loginWithEnterpriseAuthCode(code: String): Result<LoginResult> = unsupported()
        override suspend fun checkAccountCancel(): Result<AccountCancelCheck> = unsupported()
        override suspend fun checkVolcanoAccountCancelState(): Result<VolcanoAccountCancelState> = unsupported()
        override suspend fun bindVolcanoDouyinAccount(accountId: Long): Result<LoginResult> = unsupported()
        override suspend fun selectVolcanoAccount(trn: String): Result<LoginResult> = unsupported()
        override suspend fun switchAccount(accountId: String): Result<LoginResult> = unsupported()
        override suspend fun switchPassportAccount(account: AuthedIdentity): Result<LoginResult> = unsupported()
        override suspend fun getDataExperienceEnabled(): Result<Boolean> = unsupported()
        override suspend fun updateDataExperienceEnabled(enabled: Boolean): Result<Unit> = unsupported()
        override suspend fun sendVolcanoSmsCode(phoneNumber: String): Result<Unit> = unsupported()
        override suspend fun verifyVolcanoSmsCode(code: String): Result<LoginResult> = unsupported()
        override suspend fun loginWithVolcanoDouyin(authCode: String): Result<LoginResult> = unsupported()
        override suspend fun sendVolcanoDouyinRegistrationSmsCode(phoneNumber: String): Result<Unit> = unsupported()
        override suspend fun registerVolcanoDouyinWithSmsCode(phoneNumber: String, code: String): Result<LoginResult> = unsupported()

        /**
         * A generic failure typed to each caller's return type, so every unused method returns a
         * failed Result instead of throwing.
         */
        private fun <T> unsupported(): Result<T> = Result.failure(UnsupportedOperationException())
    }

    /**
     * Every config call fails, so the view model never gets settings from here.
     */
    private object Settings : AppSettingsRepository {
        override suspend fun getUnregisterConfig(): Result<UnregisterConfig> = Result.failure(UnsupportedOperationException())
        override suspend fun getHelpCenterConfig(): Result<HelpCenterWebViewConfig> = Result.failure(UnsupportedOperationException())
        override suspend fun getFileStorageLimitPolicy(): Result<FileStorageLimitPolicy> = Result.failure(UnsupportedOperationException())
        override suspend fun getCommerceSettings(): Result<CommerceSettings> = Result.failure(UnsupportedOperationException())
        override suspend fun getAgentWorldConfig(): Result<AgentWorldConfig> = Result.failure(UnsupportedOperationException())
        override suspend fun getAccountUpgradeConfig(): Result<AccountUpgradeConfig> = Result.failure(UnsupportedOperationException())
    }

    /**
     * Code that the view model dispatches to Main runs eagerly inside each call, so uiState can be
     * asserted right after the call returns.
     */
    @Before
    fun setMain() = Dispatchers.setMain(UnconfinedTestDispatcher())

    /**
     * Restores Main so later tests don't inherit this dispatcher.
     */
    @After
    fun resetMain() = Dispatchers.resetMain()

    @Test
    fun phoneLoginWaitsForAgreementThenSendsAndVerifiesTheCode() = runTest {
        val repository = Repository()
        val viewModel = AuthViewModel(repository, Settings)
        val effects = mutableListOf<AuthUiEffect>()
        // Sharing testScheduler and starting unconfined, the collector subscribes before the first
        // call, so early effects are caught. backgroundScope cancels it at the end, since toList
        // never finishes on its own.
        backgroundScope.launch(UnconfinedTestDispatcher(testScheduler)) { viewModel.uiEffects.toList(effects) }

        // Without agreement the path waits behind the dialog.
        viewModel.openPhoneLogin()
        // The action is parked behind the agreement dialog, and the step stays on Landing.
        assertTrue(viewModel.uiState.value.showAgreementConfirmDialog)
        assertEquals(AuthPendingAgreementAction.OpenPhoneLogin, viewModel.uiState.value.pendingAgreementAction)
        assertEquals(AuthStep.Landing, viewModel.uiState.value.currentStep)

        // Agreeing resumes it; with no one-key login available, the SMS page opens.
        viewModel.confirmAgreementDialog()
        assertTrue(viewModel.uiState.value.agreedToTerms)
        assertEquals(AuthStep.PhoneLogin, viewModel.uiState.value.currentStep)

        viewModel.sendSmsCode("13800000000")
        // A successful send stores the number that later codes must match.
        assertEquals("13800000000", viewModel.uiState.value.verificationAddress)
        viewModel.verifyCode("13800000000", "123456")
        assertEquals(listOf("123456"), repository.verifiedCodes)
        // The send and the login each emit exactly one effect, in that order.
        assertEquals(listOf(AuthUiEffect.SmsCodeResult(true), AuthUiEffect.LoginSuccess), effects)
    }

    @Test
    fun codesAreCheckedOnlyForTheNumberTheLastCodeWentTo() = runTest {
        val repository = Repository()
        val viewModel = AuthViewModel(repository, Settings, initialStep = AuthStep.PhoneLogin)
        val effects = mutableListOf<AuthUiEffect>()
        backgroundScope.launch(UnconfinedTestDispatcher(testScheduler)) { viewModel.uiEffects.toList(effects) }

        // No code has been sent yet, so this is rejected without a repository call, giving the
        // first Error.
        viewModel.verifyCode("13800000000", "123456")
        viewModel.sendSmsCode("13800000000")
        // The last code went to 138…, so a check for 139… is rejected and verifiedCodes stays
        // empty.
        viewModel.verifyCode("13900000000", "123456")
        assertEquals(emptyList<String>(), repository.verifiedCodes)

        // The number matches but the code is wrong, so it reaches the repository and fails, giving
        // "验证码错误".
        viewModel.verifyCode("13800000000", "000000")
        assertEquals(listOf("000000"), repository.verifiedCodes)
        // Four effects, in order: a rejection before any send, the successful send, the
        // wrong-number rejection, and the repository failure.
        assertEquals(
            listOf(
                AuthUiEffect.Error("请重新获取验证码"),
                AuthUiEffect.SmsCodeResult(true),
                AuthUiEffect.Error("请重新获取验证码"),
                AuthUiEffect.Error("验证码错误"),
            ),
            effects,
        )
    }

    @Test
    fun aFailedSendKeepsNoAddressAndReportsTheFailure() = runTest {
        // Sending now fails, as if the server refused.
        val repository = Repository().apply { smsResult = Result.failure(IllegalStateException("rate limited")) }
        val viewModel = AuthViewModel(repository, Settings, initialStep = AuthStep.PhoneLogin)
        val effects = mutableListOf<AuthUiEffect>()
        backgroundScope.launch(UnconfinedTestDispatcher(testScheduler)) { viewModel.uiEffects.toList(effects) }

        viewModel.sendSmsCode("13800000000")
        // A failed send stores no address, so no later code can be verified against it.
        assertEquals("", viewModel.uiState.value.verificationAddress)
        // The sending flag is cleared even on failure.
        assertEquals(false, viewModel.uiState.value.isSendingCode)
        // The failure yields an Error effect first and SmsCodeResult(false) last.
        assertEquals(AuthUiEffect.SmsCodeResult(false), effects.last())
        assertTrue(effects.first() is AuthUiEffect.Error)
    }

    @Test
    fun douyinLoginAsksThePlatformThenLogsInWithItsCode() = runTest {
        val repository = Repository()
        val viewModel = AuthViewModel(repository, Settings)
        val effects = mutableListOf<AuthUiEffect>()
        backgroundScope.launch(UnconfinedTestDispatcher(testScheduler)) { viewModel.uiEffects.toList(effects) }

        // Agreeing up front keeps the request from being parked behind the dialog, as it was in
        // the first test.
        viewModel.onAgreementChanged(true)
        viewModel.requestPassportThirdPartyLogin(ThirdPartyLoginType.Douyin)
        // Loading stays on while the app waits for the platform to return a code.
        assertTrue(viewModel.uiState.value.isLoading)
        // Simulates the platform handing back an auth code for the passport flow.
        viewModel.onThirdPartyAuthCode(AuthThirdPartyFlow.Passport, ThirdPartyLoginType.Douyin, "dy-code")

        assertEquals(listOf(ThirdPartyLoginType.Douyin to "dy-code"), repository.thirdPartyCodes)
        // Loading clears once the repository login succeeds.
        assertEquals(false, viewModel.uiState.value.isLoading)
        assertEquals(
            listOf(AuthUiEffect.RequestThirdPartyAuth(AuthThirdPartyFlow.Passport, ThirdPartyLoginType.Douyin), AuthUiEffect.LoginSuccess),
            effects,
        )
    }
}
