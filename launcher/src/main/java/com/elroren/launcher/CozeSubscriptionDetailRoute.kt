/*
 * Builds one SubscriptionDetailScreenArgs from the production repositories, runtime and launch
 * parameters, then renders the settings subscription detail screen with it. Commerce settings, the
 * single-month flag, the agreement checkbox and purchase permission arrive asynchronously through
 * produceState, each starting from a default. The args are rebuilt whenever one of these values or
 * the enterprise state changes. Payment, restore and activation lookups go to repository services,
 * while navigation, tracking, toasts and logs go to host callbacks.
 */
package com.elroren.launcher

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.elroren.domain.commerce.CampaignRepository
import com.elroren.domain.commerce.CommerceSettings
import com.elroren.domain.commerce.TeamSubscriptionSuccessIdentity
import com.elroren.domain.commerce.TeamSubscriptionSuccessRequest
import com.elroren.domain.commerce.TeamSubscriptionSuccessScope
import com.elroren.domain.skill.SkillPurchaseChannel
import com.elroren.feature.settings.SubscriptionDetailScreenArgs
import com.elroren.feature.settings.SubscriptionDetailScreenContent
import com.elroren.feature.settings.SubscriptionLaunchParams
import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.ui.components.toast.CozeToastManager

/**
 * The subscription detail page of the settings and points routes: builds the screen's arguments
 * from the production repositories and hands payment, restore, tracking and navigation to the
 * host. A libra value for the single-month plan overrides the launch parameter once it is read;
 * the agreement checkbox shows when paywallAgreeCheck answers true. When the route owns the team
 * success lifecycle, leaving the page tells the team success monitor.
 */
@Composable
internal fun CozeSubscriptionDetailRoute(
    route: String,
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    skillPurchaseChannel: SkillPurchaseChannel,
    launchParams: SubscriptionLaunchParams,
    navigate: (String) -> Unit,
    onBack: () -> Unit,
    campaignRepository: CampaignRepository = repositories.campaignRepository,
    displaySingleMonthPlan: (suspend () -> Boolean)? = null,
    paywallAgreeCheck: (suspend () -> Boolean)? = null,
    isLoggedIn: (suspend () -> Boolean)? = null,
    ownTeamSuccessLifecycle: Boolean = false,
) {
    // Collected with lifecycle awareness. The organization id and the Volcano edition check both
    // come from this value, and any change rebuilds the args.
    val enterpriseState by repositories.enterpriseRepository.state.collectAsStateWithLifecycle()
    val paymentScopeController = rememberCommercePaymentScopeController(repositories, runtime)
    // Starts from a default CommerceSettings and is replaced only when loading succeeds, so a
    // failed load silently keeps the default.
    val commerceSettings by produceState(CommerceSettings(), repositories.appSettingsRepository) {
        repositories.appSettingsRepository.getCommerceSettings().onSuccess { value = it }
    }
    // Starts from the launch parameter, and a provider's answer replaces it once the provider
    // returns. The screen can therefore first see the launch value and then the provider's.
    // Without a provider, the launch value stays.
    val singleMonthPlan by produceState(launchParams.displaySingleMonthPlan, displaySingleMonthPlan) {
        displaySingleMonthPlan?.let { value = it() }
    }
    // The checkbox stays hidden until the check answers, and it stays hidden if there is no check.
    val showAgreementCheckbox by produceState(false, paywallAgreeCheck) {
        value = paywallAgreeCheck?.invoke() ?: false
    }
    // Without a login check the page may purchase; a signed-out user gets the page without it.
    val purchaseEnabled by produceState(true, isLoggedIn) {
        // Starts true, so purchasing is allowed while the login check is still running.
        value = isLoggedIn?.invoke() ?: true
    }
    if (ownTeamSuccessLifecycle) {
        // Keyed on repositories, so a new repositories instance disposes the old effect and runs
        // CozeSubscriptionPageDisposable again. Turning the flag off also disposes the effect.
        DisposableEffect(repositories) { CozeSubscriptionPageDisposable(repositories) }
    }
    // Only these keys rebuild the args. runtime, navigate and onBack are not keys, so if the
    // caller passes new instances of them, the callbacks inside keep using the ones captured at
    // the last rebuild.
    val args = remember(
        route, repositories, campaignRepository, launchParams, singleMonthPlan, commerceSettings,
        showAgreementCheckbox, purchaseEnabled, enterpriseState, paymentScopeController, skillPurchaseChannel,
    ) {
        // Shared by the three tracking callbacks below. Each one forwards an event name and string
        // properties to the runtime tracker.
        val track: suspend (String, Map<String, String>) -> Unit = { event, properties ->
            runtime.tracker.track(event, properties)
        }
        // The cached personal detail is read again at every rebuild. This route supplies no exit
        // request, activation callback, secondary action or frozen restore request, and its frozen
        // restore handlers answer false or do nothing.
        SubscriptionDetailScreenArgs(
            authRepository = repositories.authRepository,
            commerceRepository = repositories.commerceRepository,
            commerceSettings = commerceSettings,
            campaignRepository = campaignRepository,
            organizationId = enterpriseState.organizationId,
            launchParams = launchParams.copy(displaySingleMonthPlan = singleMonthPlan),
            initialSubscriptionDetail = repositories.commerceRepository.getCachedPersonalSubscriptionDetail(),
            deferInitialRefresh = false,
            purchaseEnabled = purchaseEnabled,
            showAgreementCheckbox = showAgreementCheckbox,
            onBack = onBack,
            onOpenPurchaseHistory = { navigate("settings/purchase-history") },
            onOpenBenefitDiff = { navigate("settings/benefit-diff") },
            onOpenPointsUsage = { navigate("points") },
            launchNativePay = { request -> launchSkillNativePay(repositories, request) },
            startIapPayment = { request -> startIapPayment(repositories, request) },
            restoreIapPayment = { request ->
                repositories.commerceDiagnosticService.restoreIapPayment(
                    request = request.toRuntimeRequest(),
                    repositoryGeneration = repositories.repositoryGeneration,
                ).toDomainResult()
            },
            showRestoreIapAction = skillPurchaseChannel == SkillPurchaseChannel.Iap,
            isVolcanoEnterprise = enterpriseState.enterpriseInfo?.edition == "Volcano",
            awaitPaymentResult = { request -> awaitPaymentResult(repositories, request) },
            getSubscribeRecord = { subscribeId ->
                repositories.subscriptionActivationRepository.getSubscribeRecord(subscribeId)
            },
            // The page polls the activation itself through getSubscribeRecord.
            startBackgroundActivationPolling = null,
            paymentScopeController = paymentScopeController,
            onTeamSubscriptionSuccess = repositories.teamSubscriptionSuccessMonitor::start,
            teamSubscriptionSuccessRequest = { planName, paymentScope, orderId, attemptId ->
                val session = repositories.authRepository.accountSessionState.value
                session.identity?.userId?.takeIf { it.isNotBlank() }?.let { userId ->
                    val successScope = TeamSubscriptionSuccessScope(
                        userId,
                        session.generation,
                        repositories.accountScopeInitializationTracker.currentGeneration(),
                        paymentScope.paymentGeneration,
                        paymentScope.repositoryGeneration,
                    )
                    // A request exists only when the session has a non-blank user id; otherwise
                    // this callback returns null. The scope combines the user id with the session,
                    // account-scope initialization, payment and repository generations.
                    // hasEnterprise is read from the repository at call time, not from the
                    // collected enterpriseState.
                    TeamSubscriptionSuccessRequest(
                        planName = planName,
                        hasEnterprise = repositories.enterpriseRepository.currentState().hasEnterprise,
                        scope = successScope,
                        identity = TeamSubscriptionSuccessIdentity.from(successScope, orderId, attemptId),
                    )
                }
            },
            onTrackSubscriptionAction = { event -> track("coze_subscription_action", event.toTrackerProperties()) },
            onTrackCommonPageAction = { event -> track("space_common_page_action", event.toTrackerProperties()) },
            onTrackProductEvent = { event -> track(event.eventName, event.properties) },
            campaignFullUrl = route,
            onShowText = CozeToastManager::showText,
            onShowError = CozeToastManager::showError,
            onLogInfo = { message -> logInfo(runtime, message) },
            onLogWarn = { message -> logWarn(runtime, message) },
            commerceTechnicalReporter = repositories.commerceTechnicalReporter(),
            onOpenAgreement = { agreement -> navigate(agreement.url) },
            requestExit = null,
            onSubscriptionActivated = null,
            secondaryAction = null,
            onSecondaryAction = null,
            initialFrozenRestoreRequest = null,
            onFrozenRestoreSucceeded = { false },
            onFrozenRestoreFailed = { false },
            onFrozenRestoreCancelled = {},
            onFrozenRestoreBackgroundHandoff = { false },
            transitionObserver = repositories.transitionObserver,
            accountGenerationProvider = { repositories.authRepository.accountSessionState.value.generation },
        )
    }
    // Recomposition reuses the same args instance until a remember key changes.
    SubscriptionDetailScreenContent(args)
}
