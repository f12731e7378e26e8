/*
 * Implements the domain AuthRepository as a thin facade: every login, phone-binding, account,
 * profile and session member forwards its arguments unchanged to one injected repository and
 * returns that repository's Result or value as is. The only object it builds itself is an
 * account-unregister coordinator, wired at construction from function references to the settings,
 * unregister and user-info repositories plus the optional technical reporter. Session properties
 * are read live from the session flow repository on each access, and startPhoneBinding seeds a
 * binding flow with the current masked phone from that same repository. Multi-step flows such as
 * SMS send then verify, or phone-binding start, submit and resend, keep their state outside this
 * class, since only codes or flow objects cross these methods.
 */
package com.elroren.data.auth

import com.elroren.data.auth.login.CozeAuthLoginFlowRepository
import com.elroren.data.auth.login.CozeAuthLoginStateRepository
import com.elroren.data.auth.passport.PassportAccountListRepository
import com.elroren.data.auth.passport.PassportLoginAccountListRepository
import com.elroren.data.auth.passport.PassportPhoneBindingRepository
import com.elroren.data.auth.passport.PassportSmsCodeRepository
import com.elroren.data.auth.session.CozeAuthSessionFlowRepository
import com.elroren.data.auth.unregister.AccountUnregisterCoordinator
import com.elroren.data.auth.unregister.CozeAuthUnregisterRepository
import com.elroren.data.auth.volcano.AuthEnterpriseOAuthConfig
import com.elroren.data.profile.CozeProfileFlowRepository
import com.elroren.data.profile.CozeUserInfoFlowRepository
import com.elroren.domain.auth.AccountCancelCheck
import com.elroren.domain.auth.AccountSessionSnapshot
import com.elroren.domain.auth.AccountSwitchPlan
import com.elroren.domain.auth.AccountSwitchResult
import com.elroren.domain.auth.AccountUnregisterEntry
import com.elroren.domain.auth.AccountUnregisterPreparation
import com.elroren.domain.auth.AuthAccount
import com.elroren.domain.auth.AuthRepository
import com.elroren.domain.auth.AuthSessionEvent
import com.elroren.domain.auth.AuthedIdentity
import com.elroren.domain.auth.EnterpriseAccountState
import com.elroren.domain.auth.LoginResult
import com.elroren.domain.auth.OneKeyLoginInfo
import com.elroren.domain.auth.PhoneBindingCodeSent
import com.elroren.domain.auth.PhoneBindingFlow
import com.elroren.domain.auth.PhoneBindingOperation
import com.elroren.domain.auth.PhoneBindingSubmission
import com.elroren.domain.auth.PhoneCodeTicket
import com.elroren.domain.auth.ThirdPartyLoginType
import com.elroren.domain.auth.UserInfo
import com.elroren.domain.auth.UserJobOption
import com.elroren.domain.auth.VolcanoAccountCancelState
import com.elroren.domain.auth.VolcanoNextOperation
import com.elroren.domain.settings.AppSettingsRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * Auth repository for passport login flows, session handling
 * and account management.
 */
class CozeAuthRepository(
    private val loginFlowRepository: CozeAuthLoginFlowRepository,
    private val passportAccountListRepository: PassportAccountListRepository,
    private val userInfoFlowRepository: CozeUserInfoFlowRepository,
    private val profileFlowRepository: CozeProfileFlowRepository,
    private val unregisterRepository: CozeAuthUnregisterRepository,
    private val loginStateRepository: CozeAuthLoginStateRepository,
    private val sessionFlowRepository: CozeAuthSessionFlowRepository,
    private val passportSmsCodeRepository: PassportSmsCodeRepository,
    private val passportLoginAccountListRepository: PassportLoginAccountListRepository,
    private val passportPhoneBindingRepository: PassportPhoneBindingRepository,
    private val appSettingsRepository: AppSettingsRepository,
    private val enterpriseOAuthConfig: AuthEnterpriseOAuthConfig,
    technicalReporter: AuthTechnicalReporter = AuthTechnicalReporter.None,
) : AuthRepository {

    /**
     * Built once per repository instance. The coordinator receives function references rather than
     * the repositories, so it can reach only these operations: the unregister config from
     * settings, the two cancel checks (the same calls exposed by checkAccountCancel and
     * checkVolcanoAccountCancelState below), and a user-info fetch that always passes true for
     * forceRefresh. technicalReporter is consumed only here and defaults to
     * AuthTechnicalReporter.None.
     */
    private val accountUnregisterCoordinator = AccountUnregisterCoordinator(
        appSettingsRepository::getUnregisterConfig,
        unregisterRepository::checkAccountCancel,
        unregisterRepository::checkVolcanoAccountCancelState,
        { userInfoFlowRepository.getUserInfo(true) },
        technicalReporter,
    )

    // region Session
    override val accountSessionState: StateFlow<AccountSessionSnapshot>
        get() = sessionFlowRepository.accountSessionState
    /**
     * Both session members return the session flow repository's streams on each read; this class
     * adds no mapping, buffering or filtering.
     */
    override val sessionEvents: Flow<AuthSessionEvent>
        get() = sessionFlowRepository.sessionEvents
    // endregion

    // region Passport

    override suspend fun sendPassportSmsCode(phoneNumber: String): Result<Unit> {
        // Sending goes through the SMS code repository, but verifyPassportCode below hands only
        // the code to the login flow repository. No phone number passes between the two steps in
        // this class, so any pairing of send and verify is kept by those repositories, and nothing
        // here checks that a send came first.
        return passportSmsCodeRepository.sendPassportSmsCode(phoneNumber)
    }

    override suspend fun verifyPassportCode(code: String): Result<LoginResult> {
        return loginFlowRepository.loginWithPassportSmsCode(code)
    }

    /**
     * The OneKeyLoginInfo from this call is not passed into loginWithOneKey, so nothing in this
     * class links the two steps or enforces their order.
     */
    override suspend fun initOneKeyLogin(): Result<OneKeyLoginInfo> {
        return loginFlowRepository.initOneKeyLogin()
    }

    override suspend fun loginWithOneKey(): Result<LoginResult> {
        return loginFlowRepository.loginWithOneKey()
    }

    override suspend fun loginWithPassportThirdParty(type: ThirdPartyLoginType, code: String): Result<LoginResult> {
        return loginFlowRepository.loginWithPassportThirdParty(type, code)
    }

    override suspend fun loginWithEnterpriseAuthCode(code: String): Result<LoginResult> {
        return loginFlowRepository.loginWithEnterpriseAuthCode(code)
    }

    /**
     * Switching by AuthedIdentity uses the login-account list repository, while
     * switchAccount(accountId) below goes through the separate account list repository; the two
     * switch paths share no code here.
     */
    override suspend fun switchPassportAccount(account: AuthedIdentity): Result<LoginResult> {
        return passportLoginAccountListRepository.switchToIdentity(account)
    }

    override suspend fun loginWithPassword(account: String, password: String): Result<LoginResult> {
        return loginFlowRepository.loginWithPassportPassword(account, password)
    }

    /**
     * This send/verify pair mirrors the passport SMS pair, except that both steps go to the login
     * flow repository; verify again carries only the code.
     */
    override suspend fun sendVolcanoSmsCode(phoneNumber: String): Result<Unit> {
        return loginFlowRepository.sendVolcanoSmsCode(phoneNumber)
    }

    override suspend fun verifyVolcanoSmsCode(code: String): Result<LoginResult> {
        return loginFlowRepository.verifyVolcanoSmsCode(code)
    }

    /**
     * Only the trn string is forwarded; this class neither validates it nor checks that it came
     * from an earlier result.
     */
    override suspend fun selectVolcanoAccount(trn: String): Result<LoginResult> {
        return loginFlowRepository.selectVolcanoAccount(trn)
    }

    override suspend fun continueVolcanoNextOperation(operation: VolcanoNextOperation): Result<LoginResult> {
        return loginFlowRepository.continueVolcanoNextOperation(operation)
    }

    override suspend fun sendVolcanoSecurityPhoneBindingSmsCode(phoneNumber: String): Result<Unit> {
        return loginFlowRepository.sendVolcanoSecurityPhoneBindingSmsCode(phoneNumber)
    }

    /**
     * Unlike the SMS verify methods above, completion receives the phone number together with the
     * code, and both are forwarded unchanged.
     */
    override suspend fun completeVolcanoSecurityPhoneBinding(phoneNumber: String, code: String): Result<LoginResult> {
        return loginFlowRepository.completeVolcanoSecurityPhoneBinding(phoneNumber, code)
    }

    override suspend fun loginWithVolcanoDouyin(authCode: String): Result<LoginResult> {
        return loginFlowRepository.loginWithVolcanoDouyin(authCode)
    }

    override suspend fun sendVolcanoDouyinRegistrationSmsCode(phoneNumber: String): Result<Unit> {
        return loginFlowRepository.sendVolcanoDouyinRegistrationSmsCode(phoneNumber)
    }

    override suspend fun registerVolcanoDouyinWithSmsCode(phoneNumber: String, code: String): Result<LoginResult> {
        return loginFlowRepository.registerVolcanoDouyinWithSmsCode(phoneNumber, code)
    }

    /**
     * accountId is a Long here, unlike the String id taken by switchAccount.
     */
    override suspend fun bindVolcanoDouyinAccount(accountId: Long): Result<LoginResult> {
        return loginFlowRepository.bindVolcanoDouyinAccount(accountId)
    }

    /**
     * ticket may be null here, while changePhone requires one. Within this class,
     * verifyOldPhoneBindingCode is the only member whose result type is PhoneCodeTicket.
     */
    override suspend fun sendPhoneBindingCode(
        phoneNumber: String,
        operation: PhoneBindingOperation,
        ticket: PhoneCodeTicket?
    ): Result<PhoneBindingCodeSent> {
        return passportPhoneBindingRepository.sendCode(phoneNumber, operation, ticket)
    }

    override suspend fun verifyOldPhoneBindingCode(code: String): Result<PhoneCodeTicket> {
        return passportPhoneBindingRepository.verifyOldPhoneCode(code)
    }

    override suspend fun bindPhone(phoneNumber: String, code: String, forceUnbindExistingPhone: Boolean): Result<Unit> {
        return passportPhoneBindingRepository.bindPhone(phoneNumber, code, forceUnbindExistingPhone)
    }

    override suspend fun changePhone(phoneNumber: String, code: String, ticket: PhoneCodeTicket): Result<Unit> {
        return passportPhoneBindingRepository.changePhone(phoneNumber, code, ticket)
    }

    /**
     * Not suspending. The flow is seeded by reading the maskedPhone property, so it holds whatever
     * value the session repository has at this moment. This class pushes no later change of that
     * value into an existing flow.
     */
    override fun startPhoneBinding(): PhoneBindingFlow {
        return passportPhoneBindingRepository.start(maskedPhone)
    }

    /**
     * submit and resend take the flow object returned by startPhoneBinding, so that object carries
     * state across the steps; this class keeps no reference to it.
     */
    override suspend fun submitPhoneBinding(
        flow: PhoneBindingFlow,
        phoneNumber: String,
        code: String
    ): Result<PhoneBindingSubmission> {
        return passportPhoneBindingRepository.submit(flow, phoneNumber, code)
    }

    override suspend fun resendPhoneBindingCode(flow: PhoneBindingFlow): Result<PhoneBindingCodeSent> {
        return passportPhoneBindingRepository.resend(flow)
    }
    // endregion

    // region Account
    override suspend fun checkAccountCancel(): Result<AccountCancelCheck> {
        return unregisterRepository.checkAccountCancel()
    }

    override suspend fun checkVolcanoAccountCancelState(): Result<VolcanoAccountCancelState> {
        return unregisterRepository.checkVolcanoAccountCancelState()
    }

    /**
     * Entry check and preparation run through the coordinator built above rather than calling the
     * unregister repository directly, so the inputs they can draw on are the functions passed at
     * construction.
     */
    override suspend fun checkAccountUnregisterEntry(): Result<AccountUnregisterEntry> {
        return accountUnregisterCoordinator.checkEntry()
    }

    override suspend fun prepareAccountUnregister(): Result<AccountUnregisterPreparation> {
        return accountUnregisterCoordinator.prepare()
    }

    /**
     * Completing unregistration performs the same session logout as logout(); no unregister
     * repository call is made from this method.
     */
    override suspend fun completeAccountUnregister(): Result<Unit> {
        return sessionFlowRepository.logout()
    }

    override suspend fun getAccountList(): Result<List<AuthAccount>> {
        return passportAccountListRepository.getAccountList()
    }

    override suspend fun switchAccount(accountId: String): Result<LoginResult> {
        return passportAccountListRepository.switchAccount(accountId)
    }

    /**
     * planAccountSwitch returns a plain AccountSwitchPlan rather than a Result, and
     * executeAccountSwitch takes that plan back. This class adds no Result wrapping or try/catch
     * around either call.
     */
    override suspend fun planAccountSwitch(account: AuthAccount): AccountSwitchPlan {
        return passportAccountListRepository.planAccountSwitch(account)
    }

    override suspend fun executeAccountSwitch(plan: AccountSwitchPlan): AccountSwitchResult {
        return passportAccountListRepository.executeAccountSwitch(plan)
    }

    /**
     * Callers choose forceRefresh here, whereas the unregister coordinator is always given true.
     */
    override suspend fun getUserInfo(forceRefresh: Boolean): Result<UserInfo> {
        return userInfoFlowRepository.getUserInfo(forceRefresh = forceRefresh)
    }

    override suspend fun updateUserProfile(name: String?, userName: String?, avatar: String?): Result<Unit> {
        return profileFlowRepository.updateUserProfile(name = name, userName = userName, avatar = avatar)
    }

    override suspend fun getUserJobList(): Result<List<UserJobOption>> {
        return profileFlowRepository.getUserJobList()
    }

    /**
     * Read through on every access with no caching in this class; a null comes straight from the
     * profile repository.
     */
    override val cachedUserJobList: List<UserJobOption>?
        get() = profileFlowRepository.getCachedUserJobList()

    override suspend fun updateUserJob(jobId: String): Result<Unit> {
        return profileFlowRepository.updateUserJob(jobId = jobId)
    }

    override suspend fun refreshMaskedPhone(): Result<String> {
        return profileFlowRepository.refreshMaskedPhone()
    }

    override suspend fun getDataExperienceEnabled(): Result<Boolean> {
        return profileFlowRepository.getDataExperienceEnabled()
    }

    override suspend fun updateDataExperienceEnabled(enabled: Boolean): Result<Unit> {
        return profileFlowRepository.updateDataExperienceEnabled(enabled)
    }

    override suspend fun getEnterpriseAccountState(): Result<EnterpriseAccountState> {
        return profileFlowRepository.getEnterpriseAccountState()
    }

    /**
     * The suspending hasValidLoginState and the non-suspending isLoggedIn property both ask
     * loginStateRepository, while hasLocalSession asks the user-info repository instead.
     */
    override suspend fun hasValidLoginState(): Boolean {
        return loginStateRepository.hasValidLoginState()
    }

    override suspend fun hasLocalSession(): Boolean {
        return userInfoFlowRepository.hasLocalSession()
    }
    /**
     * logout and invalidateSession call different session repository methods, and
     * completeAccountUnregister reuses logout.
     */
    override suspend fun logout(): Result<Unit> {
        return sessionFlowRepository.logout()
    }

    override suspend fun invalidateSession(): Result<Unit> {
        return sessionFlowRepository.invalidateSession()
    }
    // endregion

    // region State
    override val isLoggedIn: Boolean
        get() = loginStateRepository.isLoggedIn()

    /**
     * Computed on each read from the session repository; startPhoneBinding relies on this getter
     * for its starting value.
     */
    override val maskedPhone: String
        get() = sessionFlowRepository.maskedPhone

    /**
     * buildLoginUrl runs on every read, so the URL is rebuilt each time rather than stored.
     */
    override val enterpriseOAuthLoginUrl: String
        get() = enterpriseOAuthConfig.buildLoginUrl()

    override val cachedUserInfo: UserInfo?
        get() = sessionFlowRepository.cachedUserInfo

    /**
     * Resets only the session flow repository; the other injected repositories and the unregister
     * coordinator are not touched here.
     */
    override suspend fun reset() {
        sessionFlowRepository.reset()
    }
    // endregion
}
