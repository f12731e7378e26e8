package com.elroren.data.auth

import com.elroren.data.auth.login.CozeAuthLoginStateRepository
import com.elroren.data.auth.passport.PassportPasswordLoginRepository
import com.elroren.data.auth.passport.PassportPhoneBindingRepository
import com.elroren.data.auth.passport.PassportSmsCodeRepository
import com.elroren.data.auth.session.AuthSessionState
import com.elroren.data.auth.session.CozeAuthSessionFlowRepository
import com.elroren.data.auth.session.CozeAuthSessionRepository
import com.elroren.data.auth.volcano.AuthEnterpriseOAuthConfig
import com.elroren.data.settings.AppSettingsModule
import com.elroren.domain.auth.AuthRepository

@Suppress("TooManyFunctions")
object LoginRepository : AuthRepository {
    /**
     * One instance shared by the SMS code and auth session repositories, so state written by one
     * is seen by the other.
     */
    private val sessionState = AuthSessionState()
    /**
     * The login state repository takes this lambda's value on its first access, so a later
     * reassignment does not reach an already built instance.
     */
    private var isAccountLoggedInProvider: () -> Boolean = { false }
    private val delegatingAuthTechnicalReporter: AuthTechnicalReporter

    /**
     * Built on first use. getPassportSessionRepository() runs then, not when this object is
     * initialised.
     */
    private val passportSmsCodeRepository by lazy {
        PassportSmsCodeRepository(
            sessionState = sessionState,
            requireAccountService = ::requireAccountService,
            passportSessionRepository = getPassportSessionRepository(),
            logError = ::logError,
        )
    }

    private val passportPhoneBindingRepository by lazy {
        PassportPhoneBindingRepository(
            requireAccountService = ::requireAccountService,
            getUserInfo = { getAuthUserInfoFlowRepository().getUserInfo(true) },
            logError = ::logError,
        )
    }

    private val passportPasswordLoginRepository by lazy {
        PassportPasswordLoginRepository(
            requireAccountService = ::requireAccountService,
            passportSessionRepository = getPassportSessionRepository(),
            logError = ::logError,
        )
    }

    internal val authLoginStateRepository by lazy {
        CozeAuthLoginStateRepository(
            isAccountLoggedIn = isAccountLoggedInProvider,
            awaitAuthenticatedSession = getPassportSessionRepository()::awaitAuthenticatedSession,
            requireLocalDebugLoginConfig = ::requireLocalDebugLoginConfig,
            validateLocalDebugLoginSecret = getLocalDebugCredentialValidator()::validateWebCredential,
            getSessionProfile = { getAuthUserInfoFlowRepository().getUserInfo(false) },
            authSessionRepository = authSessionRepository,
            logDebug = ::logDebug,
            logError = ::logError,
        )
    }

    /**
     * A single lazy instance, passed to both the login state and session flow repositories.
     */
    private val authSessionRepository by lazy {
        CozeAuthSessionRepository(
            sessionState = sessionState,
            requireLocalDebugLoginConfig = ::requireLocalDebugLoginConfig,
        )
    }

    internal val authSessionFlowRepository by lazy {
        CozeAuthSessionFlowRepository(
            logout = getPassportSessionRepository()::logout,
            authSessionRepository = authSessionRepository,
            hasAuthenticatedSession = {
                requireAccountService().hasAuthenticatedSession()
            },
            getSessionProfile = { getAuthUserInfoFlowRepository().getUserInfo(true) },
            getAccountSessionLifecycle = ::accountSessionLifecycle,
        )
    }

    /**
     * First access forces every lazy repository above to be built.
     */
    internal val authRepository by lazy {
        CozeAuthRepository(
            loginFlowRepository = getAuthLoginFlowRepository(),
            accountListRepository = getPassportAccountListRepository(),
            userInfoFlowRepository = getAuthUserInfoFlowRepository(),
            profileFlowRepository = getAuthProfileFlowRepository(),
            unregisterRepository = getAuthUnregisterRepository(),
            authLoginStateRepository = authLoginStateRepository,
            authSessionFlowRepository = authSessionFlowRepository,
            passportSmsCodeRepository = passportSmsCodeRepository,
            passportLoginAccountListRepository = getPassportLoginAccountListRepository(),
            passportPhoneBindingRepository = passportPhoneBindingRepository,
            authSettingsRepository = AppSettingsModule,
            authEnterpriseOAuthConfig = AuthEnterpriseOAuthConfig(),
            authTechnicalReporter = delegatingAuthTechnicalReporter,
        )
    }

}
