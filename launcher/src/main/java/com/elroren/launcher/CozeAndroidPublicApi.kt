/*
 * Public composable entry points for the launcher, and all of them forward at once to internal
 * *Content implementations without keeping state of their own. CozeApp and CozeRuntimeApp wrap the
 * caller's content, and only the second carries a runtime dependency. The two CozeLoginRoute
 * overloads form a chain: the one without a dependency calls the other with depend = null, which
 * then maps the public callbacks onto the fewer hooks CozeLoginRouteContent takes.
 * CozeProductionRoot passes its settings on and reduces the four-argument content lambda of the
 * root content to a three-argument one.
 */
package com.elroren.launcher

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.elroren.domain.auth.AuthRepository
import com.elroren.domain.auth.ThirdPartyLoginType
import com.elroren.domain.enterprise.EnterprisePlanSnapshot
import com.elroren.domain.enterprise.EnterpriseRepository
import com.elroren.domain.settings.AppSettingsRepository
import com.elroren.feature.auth.AuthFeedbackKind
import com.elroren.feature.auth.AuthLoginTracker
import com.elroren.feature.auth.AuthPhoneFlow
import com.elroren.feature.auth.AuthStep
import com.elroren.feature.auth.AuthUiEffect
import com.elroren.runtime.CozeRuntimeDepend

/**
 * Passes modifier and content unchanged to CozeAppContent, with no runtime dependency, unlike
 * CozeRuntimeApp below.
 */
@Composable
fun CozeApp(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) = CozeAppContent(modifier, content)

/**
 * Same as CozeApp, but also passes the given runtime dependency through to CozeRuntimeAppContent.
 */
@Composable
fun CozeRuntimeApp(
    runtime: CozeRuntimeDepend,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) = CozeRuntimeAppContent(runtime, modifier, content)

/**
 * Overload for callers without a runtime dependency: it hands every argument by name to the
 * overload below with depend = null. Its defaults repeat those of that overload, so a default
 * changed in only one of them makes the two entry points behave differently for the same call.
 */
@Composable
fun CozeLoginRoute(
    authRepository: AuthRepository,
    appSettingsRepository: AppSettingsRepository,
    loginTracker: AuthLoginTracker,
    authorizeThirdParty: suspend (ThirdPartyLoginType) -> Result<String>,
    isPrivacyConsentAgreed: () -> Boolean,
    agreePrivacyConsent: () -> Unit,
    disagreePrivacyConsent: () -> Unit,
    openExternalUrl: (String) -> Unit,
    launchEnterpriseOAuth: (String, (String) -> Unit) -> Unit,
    showFeedback: (AuthFeedbackKind, String) -> Unit,
    feedbackHost: @Composable () -> Unit,
    initializeLogin: suspend () -> Result<Unit>,
    initialStep: AuthStep? = AuthStep.Landing,
    initialPhoneFlow: AuthPhoneFlow? = AuthPhoneFlow.Passport,
    enablePendingSessionRecovery: Boolean = false,
    onAuthenticated: (() -> Unit)? = {},
    onCreateAnonymousEntry: (() -> Unit)? = {},
    onLoginCancelled: (() -> Unit)? = {},
    onLoginFailed: ((AuthUiEffect.LoginFailure) -> Unit)? = {},
    onLoginSucceeded: (() -> Unit)? = {}
) = CozeLoginRoute(
    depend = null,
    authRepository = authRepository,
    appSettingsRepository = appSettingsRepository,
    loginTracker = loginTracker,
    authorizeThirdParty = authorizeThirdParty,
    isPrivacyConsentAgreed = isPrivacyConsentAgreed,
    agreePrivacyConsent = agreePrivacyConsent,
    disagreePrivacyConsent = disagreePrivacyConsent,
    openExternalUrl = openExternalUrl,
    launchEnterpriseOAuth = launchEnterpriseOAuth,
    showFeedback = showFeedback,
    feedbackHost = feedbackHost,
    initializeLogin = initializeLogin,
    initialStep = initialStep,
    initialPhoneFlow = initialPhoneFlow,
    enablePendingSessionRecovery = enablePendingSessionRecovery,
    onAuthenticated = onAuthenticated,
    onCreateAnonymousEntry = onCreateAnonymousEntry,
    onLoginCancelled = onLoginCancelled,
    onLoginFailed = onLoginFailed,
    onLoginSucceeded = onLoginSucceeded
)

/**
 * The nullable callbacks default to empty lambdas rather than null. An explicit null makes
 * onSuccess skip that callback, because it is called through ?.invoke, while onLoginCancelled and
 * onLoginFailed are passed on as they are.
 */
@Composable
fun CozeLoginRoute(
    depend: CozeRuntimeDepend?,
    authRepository: AuthRepository,
    appSettingsRepository: AppSettingsRepository,
    loginTracker: AuthLoginTracker,
    authorizeThirdParty: suspend (ThirdPartyLoginType) -> Result<String>,
    isPrivacyConsentAgreed: () -> Boolean,
    agreePrivacyConsent: () -> Unit,
    disagreePrivacyConsent: () -> Unit,
    openExternalUrl: (String) -> Unit,
    launchEnterpriseOAuth: (String, (String) -> Unit) -> Unit,
    showFeedback: (AuthFeedbackKind, String) -> Unit,
    feedbackHost: @Composable () -> Unit,
    initializeLogin: suspend () -> Result<Unit>,
    initialStep: AuthStep? = AuthStep.Landing,
    initialPhoneFlow: AuthPhoneFlow? = AuthPhoneFlow.Passport,
    enablePendingSessionRecovery: Boolean = false,
    onAuthenticated: (() -> Unit)? = {},
    onCreateAnonymousEntry: (() -> Unit)? = {},
    onLoginCancelled: (() -> Unit)? = {},
    onLoginFailed: ((AuthUiEffect.LoginFailure) -> Unit)? = {},
    onLoginSucceeded: (() -> Unit)? = {}
) {
    // Arguments go in by position, and depend is third here, after appSettingsRepository, not
    // first as in this signature. agreePrivacyConsent and disagreePrivacyConsent share the type ()
    // -> Unit, so swapping them would still compile but would invert the consent actions.
    CozeLoginRouteContent(
        authRepository,
        appSettingsRepository,
        depend,
        loginTracker,
        authorizeThirdParty,
        isPrivacyConsentAgreed,
        agreePrivacyConsent,
        disagreePrivacyConsent,
        openExternalUrl,
        launchEnterpriseOAuth,
        showFeedback,
        feedbackHost,
        initializeLogin,
        initialStep,
        initialPhoneFlow,
        // The login content has one success callback: the authentication and the login success
        // callbacks both run on it, in that order. It has no pending-session recovery or anonymous
        // entry, so enablePendingSessionRecovery and onCreateAnonymousEntry are not handed on.
        onSuccess = {
            onAuthenticated?.invoke()
            onLoginSucceeded?.invoke()
        },
        onCancel = onLoginCancelled,
        onLoginFailure = onLoginFailed
    )
}

/**
 * Defaults: the enterprise snapshot loader returns a failure wrapping IllegalStateException,
 * currentTimeMillis always returns 0L, resolveRoute returns the route unchanged, and
 * routeIntentVersion starts at 0. Callers that need real plan data or real time must supply these.
 */
@Composable
internal fun CozeProductionRoot(
    authRepository: AuthRepository,
    enterpriseRepository: EnterpriseRepository,
    accountScopeInitializationTracker: AccountScopeInitializationTracker,
    isPrivacyConsentAgreed: () -> Boolean,
    initialRoute: String? = null,
    loadEnterprisePlanSnapshot: suspend () -> Result<EnterprisePlanSnapshot> = {
        Result.failure(IllegalStateException("Enterprise plan snapshot provider is unavailable"))
    },
    currentTimeMillis: () -> Long = { 0L },
    routeIntent: CozeProductionRouteIntent? = null,
    routeIntentVersion: Int = 0,
    resolveRoute: (String) -> String = { it },
    content: @Composable (route: String, navigate: (String) -> Unit, onBack: () -> Unit) -> Unit
) {
    // The first two arguments are positional and the rest named. The trailing lambda adapts the
    // root content's four-parameter callback (route, flag, navigate, onBack) to the
    // three-parameter content of this function, keeping the order of route, navigate and onBack.
    CozeProductionRootContent(
        authRepository,
        enterpriseRepository,
        accountScopeInitializationTracker = accountScopeInitializationTracker,
        isPrivacyConsentAgreed = isPrivacyConsentAgreed,
        loadEnterprisePlanSnapshot = loadEnterprisePlanSnapshot,
        currentTimeMillis = currentTimeMillis,
        initialRoute = initialRoute,
        routeIntent = routeIntent,
        routeIntentVersion = routeIntentVersion,
        resolveRoute = resolveRoute
    ) { route, _, navigate, onBack ->
        // The boolean flag supplied by the root content is not forwarded to the host content.
        content(route, navigate, onBack)
    }
}
