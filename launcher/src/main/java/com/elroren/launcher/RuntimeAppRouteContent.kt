/*
 * Renders one route string as composable content in one of three branches: the login flow for
 * authentication routes, a web container for routes that map to one, and the general production
 * route for all others. The class is itself a composable function value that holds every
 * dependency as a constructor field. A caller invokes it with the route, an identity-resolved
 * flag, a navigate callback and a back callback. Once identity is resolved, each composition
 * passes the latest navigate and back callbacks into the shared file-transfer and listening
 * bridges. The login branch links account-scope switching to the success, failure and cancel
 * outcomes.
 */
package com.elroren.launcher

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import com.elroren.domain.skill.SkillPurchaseChannel
import com.elroren.feature.agent.AgentCreationScope
import com.elroren.feature.auth.UserAvatarUploader
import com.elroren.feature.auth.authLegalDocumentPresentedPageConfig
import com.elroren.feature.auth.enterpriseOAuthAuthorizationConfig
import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.web.contract.WebResult

/**
 * Fields go unchanged to whichever branch runs, except downloadTransferPanelVisibleDelegate, whose
 * value this class sets to true when the production route asks for the transfer panel.
 */
internal class RuntimeAppRouteContent(
    private val fileTransferNavigation: FileTransferNavigationBridge,
    private val listeningNavigation: CozeProductionListeningNavigationBridge,
    private val repositories: CozeProductionRepositories,
    private val authPlatform: CozeProductionAuthPlatform,
    private val runtime: CozeRuntimeDepend,
    private val webContainer: AndroidWebContainerComponent,
    private val environment: CozeProductionEnvironment,
    private val appearanceController: CozeAppearanceController,
    private val sharedState: CozeProductionRouteSharedState,
    private val skillPurchaseChannel: SkillPurchaseChannel?,
    private val resolvedFeatureFlags: CozeFeatureFlagProvider,
    private val feedbackScreenshotPreview: @Composable ((ByteArray) -> Unit),
    private val onOpenGallery: () -> Unit,
    private val avatarUploader: UserAvatarUploader,
    private val externalShareRequest: CozeExternalShareRequest?,
    private val onExternalShareRequestConsumed: (Int) -> Unit,
    private val onOpenAppRoute: (AppRoute) -> Unit,
    private val reportingConversationRoutePersistence: ConversationRoutePersistence,
    private val downloadTransferPanelVisibleDelegate: MutableState<Boolean>,
) : @Composable (String, Boolean, (String) -> Unit, () -> Unit) -> Unit {
    @Composable
    override operator fun invoke(
        route: String,
        identityResolved: Boolean,
        navigate: (String) -> Unit,
        onBack: () -> Unit,
    ) {
        // SideEffect runs after every successful composition, so the bridges always receive the
        // callbacks from the most recent invocation rather than ones captured once, and the writes
        // happen outside composition itself.
        SideEffect {
            configureNavigationBridges(
                identityResolved = identityResolved,
                fileTransferNavigation = fileTransferNavigation,
                navigate = navigate,
                listeningNavigation = listeningNavigation,
                onBack = onBack,
            )
        }
        // Branch order matters: the authentication check comes before the web-container mapping,
        // so a route that satisfies both renders the login flow.
        if (isCozeAuthenticationRoute(route)) {
            val authRoute = parseCozeAuthRoute(route)
            // Throws IllegalStateException when no AccountScopeSwitchLifecycle is provided through
            // the composition local, because every login outcome below needs it.
            val accountScopeSwitchLifecycle = checkNotNull(LocalAccountScopeSwitchLifecycle.current)
            CozeLoginRouteContent(
                authRepository = repositories.authRepository,
                appSettingsRepository = repositories.appSettingsRepository,
                runtime = runtime,
                loginTracker = authPlatform.loginTracker,
                authorizeThirdParty = authPlatform.authorizeThirdParty,
                isPrivacyConsentAgreed = authPlatform.isPrivacyConsentAgreed,
                agreePrivacyConsent = authPlatform.agreePrivacyConsent,
                disagreePrivacyConsent = authPlatform.disagreePrivacyConsent,
                openExternalUrl = { url ->
                    webContainer.navigator.present(authLegalDocumentPresentedPageConfig(url))
                },
                launchEnterpriseOAuth = { loginUrl, onResult ->
                    webContainer.navigator.authorize(enterpriseOAuthAuthorizationConfig(loginUrl)) { result ->
                        // Hands back the "code" query value of the OAuth callback URL; a blank
                        // code (no callback) submits nothing.
                        val callback = result as? WebResult.Callback
                        onResult(callback?.url?.webCallbackQueryValue("code").orEmpty())
                    }
                },
                showFeedback = authPlatform.showFeedback,
                feedbackHost = authPlatform.feedbackHost,
                initializeLogin = remember(authRoute, accountScopeSwitchLifecycle, repositories) {
                    // The action is rebuilt only when the parsed route, the lifecycle or the
                    // repositories compare unequal to the remembered keys, so plain recompositions
                    // hand the login content the same initializeLogin instance.
                    AuthRouteSyncAction(
                        route = authRoute,
                        lifecycle = accountScopeSwitchLifecycle,
                        repositories = repositories,
                    )
                },
                step = authRoute.initialStep,
                flow = authRoute.phoneFlow,
                onSuccess = {
                    authPlatform.onAuthenticated()
                    navigate("home")
                },
                onLoginFailure = { effect ->
                    val handled = handleCozeAuthRouteFailure(
                        contract = authRoute,
                        lifecycle = accountScopeSwitchLifecycle,
                        failure = effect,
                        onSwitchFailed = { navigate("settings/account-select") },
                    )
                    if (!handled) {
                        // The platform's generic failure handling runs only when
                        // handleCozeAuthRouteFailure reports the failure as unhandled. Handled
                        // failures, including a failed switch that is given the account-selection
                        // navigation as onSwitchFailed, skip it.
                        authPlatform.onLoginFailure(effect)
                    }
                },
                onCancel = {
                    failCozeAuthRoute(
                        contract = authRoute,
                        lifecycle = accountScopeSwitchLifecycle,
                        identityChanged = false,
                    )
                    authPlatform.onLoginCancelled()
                    navigate("settings/account-select")
                },
                showPhoneLogin = authPlatform.showVolcanoDouyinLogin,
                agreeAndInitialize = authPlatform.preparePrivacyConsent,
            )
        } else if (route.toWebContainerRoute() != null) {
            // toWebContainerRoute is evaluated a second time here, so checkNotNull relies on it
            // giving the same non-null result for the same route string as the check above.
            CozeWebContainerRouteContent(webContainer.binding, checkNotNull(route.toWebContainerRoute()), onBack)
        } else {
            // This is the fallback for every route that is neither authentication nor web
            // container. enableHostManagedBottomNavigationInfra receives the same identityResolved
            // flag that gates the bridge setup.
            CozeProductionRoute(
                route = route,
                platform = CozeProductionPlatform.Android,
                repositories = repositories,
                shareTaskLauncher = runtime,
                sourceVersion = environment.sourceVersion,
                onAuthorizeLarkChannel = authPlatform.authorizeLarkChannel,
                isPrivacyConsentAgreed = authPlatform.isPrivacyConsentAgreed,
                appearanceController = appearanceController,
                sharedState = sharedState,
                skillPurchaseChannel = skillPurchaseChannel,
                resolvedFeatureFlags = resolvedFeatureFlags,
                enableAiSessionWebContainer = environment.pluginRuntimeLocalDevelopmentBuildEnabled,
                feedbackScreenshotPreview = feedbackScreenshotPreview,
                onOpenGallery = onOpenGallery,
                onOpenExpoGo = rememberAndroidExpoGoLauncher(runtime, repositories.actionExecution),
                avatarUploader = avatarUploader,
                externalShareRequest = externalShareRequest,
                onExternalShareRequestConsumed = onExternalShareRequestConsumed,
                onOpenAppRoute = onOpenAppRoute,
                conversationRoutePersistence = reportingConversationRoutePersistence,
                onNavigate = navigate,
                onRequestTransferPanelOpen = {
                    downloadTransferPanelVisibleDelegate.value = true
                },
                onBack = onBack,
                enableHostManagedBottomNavigationInfra = identityResolved,
            )
        }
    }

    private companion object {
        /**
         * Overwrites the bridges' mutable navigate and onBack properties in place; nothing here
         * clears them again.
         */
        fun configureNavigationBridges(
            identityResolved: Boolean,
            fileTransferNavigation: FileTransferNavigationBridge,
            navigate: (String) -> Unit,
            listeningNavigation: CozeProductionListeningNavigationBridge,
            onBack: () -> Unit,
        ) {
            // Before identity is resolved, this returns without touching the bridges, so they keep
            // whatever callbacks an earlier resolved invocation set, or none at all.
            if (!identityResolved) return
            fileTransferNavigation.navigate = navigate
            listeningNavigation.navigate = navigate
            listeningNavigation.onBack = onBack
        }
    }
}

/**
 * The login route's initializeLogin: brings the account scope in line with the auth route (a plain
 * login or a Volcano account switch of the route's generation) before login starts.
 */
private class AuthRouteSyncAction(
    private val route: CozeAuthRouteContract,
    private val lifecycle: AccountScopeSwitchLifecycle<AgentCreationScope>,
    private val repositories: CozeProductionRepositories,
) : suspend () -> Result<Unit> {
    /**
     * Forwards the route contract and lifecycle together with the repositories' account-scope
     * initialization tracker, and returns initializeCozeAuthRoute's Result as is; the login
     * content decides when to invoke it.
     */
    override suspend fun invoke(): Result<Unit> =
        initializeCozeAuthRoute(route, lifecycle, repositories.accountScopeInitializationTracker)
}
