package com.elroren.data.auth

import com.elroren.data.auth.login.CozeAuthLoginFlowRepository
import com.elroren.data.auth.passport.PassportAccountListProvider
import com.elroren.data.auth.passport.PassportAccountListRepository
import com.elroren.data.auth.passport.PassportAccountSessionMappingStore
import com.elroren.data.auth.passport.PassportAuthCodeLoginRepository
import com.elroren.data.auth.passport.PassportLoginAccountListRepository
import com.elroren.data.auth.passport.PassportOneKeyLoginRepository
import com.elroren.data.auth.passport.PassportSessionRepository
import com.elroren.data.auth.passport.PassportSmsCodeRepository
import com.elroren.data.auth.session.AuthSessionState
import com.elroren.data.auth.volcano.VolcanoLoginApi
import com.elroren.data.auth.volcano.VolcanoLoginJsonMapper
import com.elroren.data.auth.volcano.VolcanoLoginRepository
import com.elroren.data.profile.CozeUserInfoFlowRepository
import com.elroren.domain.auth.AuthRepository
import com.elroren.runtime.account.CozeAccountService

// Builds the lazily created auth, passport and volcano repositories and wires their callbacks.
object LoginRepository : AuthRepository {

    /**
     * Null until set. The lazy repositories below reach it through requireAccountService(), either
     * once when they are built or on each call when they get it as a function reference.
     */
    private var accountService: CozeAccountService? = null

    private val volcanoLoginJsonMapper = VolcanoLoginJsonMapper()

    /**
     * Building this also builds every passport and volcano repository it is given, so each one
     * receives the account service present at that moment. Default lazy is synchronized, so this
     * runs only once.
     */
    private val authLoginFlowRepository: CozeAuthLoginFlowRepository by lazy {
        CozeAuthLoginFlowRepository(
            passportAuthCodeLoginRepository = passportAuthCodeLoginRepository,
            passportOneKeyLoginRepository = passportOneKeyLoginRepository,
            passportSmsCodeRepository = passportSmsCodeRepository,
            passportPasswordLoginRepository = passportPasswordLoginRepository,
            passportLoginAccountListRepository = passportLoginAccountListRepository,
            volcanoLoginRepository = volcanoLoginRepository,
            sessionState = sessionState,
            error = ::logError,
        )
    }

    /**
     * One instance is shared by the auth-code, one-key, volcano and login account-list
     * repositories.
     */
    private val passportSessionRepository: PassportSessionRepository by lazy {
        PassportSessionRepository(
            accountService = requireAccountService(),
        )
    }

    private val passportAuthCodeLoginRepository: PassportAuthCodeLoginRepository by lazy {
        PassportAuthCodeLoginRepository(
            sessionState = sessionState,
            accountService = requireAccountService(),
            passportSessionRepository = passportSessionRepository,
        )
    }

    private val volcanoLoginRepository: VolcanoLoginRepository by lazy {
        VolcanoLoginRepository(
            api = VolcanoLoginApi(
                httpClient = requireAuthHttpClient(),
                commonParamsProvider = ::requireVolcanoCommonParams,
                apiResponseLogger = ::logApiResponse,
            ),
            accountService = requireAccountService(),
            passportSessionRepository = passportSessionRepository,
            sessionState = sessionState,
            jsonMapper = volcanoLoginJsonMapper,
        )
    }

    private val passportOneKeyLoginRepository: PassportOneKeyLoginRepository by lazy {
        PassportOneKeyLoginRepository(
            sessionState = sessionState,
            accountService = requireAccountService(),
            passportSessionRepository = passportSessionRepository,
            technicalReporter = delegatingAuthTechnicalReporter,
        )
    }

    /**
     * The API sits in a lambda, so it is looked up on each use rather than when this provider is
     * built.
     */
    private val passportAccountListProvider: PassportAccountListProvider by lazy {
        PassportAccountListProvider(
            apiProvider = { stonePassportAccountListApi },
            accountService = ::requireAccountService,
            accountSessionMappingStore = passportAccountSessionMappingStore,
            error = ::logError,
            technicalReporter = delegatingAuthTechnicalReporter,
        )
    }

    private val passportAccountSessionMappingStore: PassportAccountSessionMappingStore by lazy {
        PassportAccountSessionMappingStore(
            keyValueStoreProvider = ::requireKeyValueStore,
            error = ::logError,
        )
    }

    /**
     * Bound references evaluate their receivers immediately, so building this also builds the
     * provider and the login account-list repository. Only the login check stays deferred in a
     * lambda.
     */
    private val passportAccountListRepository: PassportAccountListRepository by lazy {
        PassportAccountListRepository(
            accountIdentitiesLoader = passportAccountListProvider::loadAccountIdentities,
            accountSwitcher = passportLoginAccountListRepository::switchToAccount,
            loginChecker = { authLoginStateRepository.isLoggedIn() },
        )
    }

    private val passportLoginAccountListRepository: PassportLoginAccountListRepository by lazy {
        PassportLoginAccountListRepository(
            accountServiceProvider = ::requireAccountService,
            passportSessionRepository = passportSessionRepository,
            authSessionRepository = authSessionRepository,
            accountSessionMappingStore = passportAccountSessionMappingStore,
            accountIdentitiesLoader = passportAccountListProvider::loadAccountIdentities,
            debug = ::logDebug,
            error = ::logError,
        )
    }

    private val passportSmsCodeRepository: PassportSmsCodeRepository by lazy {
        PassportSmsCodeRepository(
            accountServiceProvider = ::requireAccountService,
        )
    }

    /**
     * Reads accountService on every call and gives null while it is unset.
     */
    private val authUserInfoFlowRepository: CozeUserInfoFlowRepository by lazy {
        CozeUserInfoFlowRepository(
            repository = authUserInfoRepository,
            sessionRepository = authSessionRepository,
            validAccessTokenProvider = { accountService?.currentSession() },
            debug = ::logDebug,
            error = ::logError,
        )
    }

    /**
     * Every login repository is handed this same state object, so all login paths share one
     * session state.
     */
    private val sessionState = AuthSessionState()

    private val delegatingAuthTechnicalReporter: AuthTechnicalReporter

}
