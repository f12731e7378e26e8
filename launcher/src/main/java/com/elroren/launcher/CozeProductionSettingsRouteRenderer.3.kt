package com.elroren.launcher

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.elroren.domain.auth.AccountSessionPhase
import com.elroren.domain.commerce.CommerceSettings
import com.elroren.feature.settings.PurchaseHistoryScreen
import com.elroren.feature.settings.TeamSeatAutoRenewalReporter
import com.elroren.feature.settings.invoicePresentedPageConfig
import com.elroren.feature.subscription.UpgradeRefundDecisionEffect
import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.runtime.appstate.CozeAppRecoverySignals
import com.elroren.runtime.logger.CozeLogLevel
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map

@Composable
fun CozePurchaseHistoryRoute(
    route: String,
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    onBack: () -> Unit,
) {
    // This route must sit under a provider of LocalAccountScopeSwitchLifecycle, or composing it
    // throws.
    val lifecycle = LocalAccountScopeSwitchLifecycle.current
        ?: error("Account scope switch lifecycle is not available")
    val accountSession by repositories.authRepository.accountSessionState.collectAsStateWithLifecycle()
    val recoverySignals by CozeAppRecoverySignals.state.collectAsStateWithLifecycle()
    val pageLifecycle by cozeProductionPageLifecycle().collectAsStateWithLifecycle()
    val backgroundWorkActive = isProductionRouteBackgroundWorkActive(
        isRuntimeActive = recoverySignals.isHostActive,
        isForeground = recoverySignals.isForeground,
        isNetworkAvailable = recoverySignals.isNetworkAvailable,
        lifecycle = pageLifecycle,
    )
    // The load below reads this holder, not the captured flag, so it always sees the latest active
    // state while it runs.
    val backgroundWorkActiveState = rememberUpdatedState(backgroundWorkActive)
    val session = accountSession
    // Keyed on the session generation, so a new generation starts from default settings instead of
    // showing values loaded for the previous session.
    var commerceSettings by remember(session.generation, repositories.appSettingsRepository) {
        mutableStateOf(CommerceSettings())
    }
    LaunchedEffect(
        backgroundWorkActive,
        session.generation,
        repositories.appSettingsRepository,
    ) {
        // Settings load only while background work is active and the account is authenticated;
        // otherwise the defaults stay in place.
        if (backgroundWorkActive && accountSession.phase == AccountSessionPhase.Authenticated) {
            // The launch-time generation is passed along with live suppliers for the generation
            // and active flag, so the load can be checked against state that changes while it
            // runs.
            val sessionGeneration = accountSession.generation
            loadSettingsCommerceSettings(
                CozePurchaseHistoryAppSettingsSource(repositories.appSettingsRepository),
                sessionGeneration,
                { repositories.authRepository.accountSessionState.value.generation },
                { backgroundWorkActiveState.value },
                {
                    // Anonymous exception classes have no simple name, so the message falls back
                    // to "Throwable".
                    runtime.logger.log(
                        level = CozeLogLevel.Warn,
                        tag = "CozePurchaseHistoryCommerceConfig",
                        message = "Purchase history commerce configuration load failed: ${it::class.simpleName ?: "Throwable"}",
                        throwable = it,
                    )
                },
            )?.let { commerceSettings = it }
        }
    }
    val invoicePageConfig = remember { invoicePresentedPageConfig() }
    val invoicePageAction = rememberPresentedWebPageAction(runtime, invoicePageConfig)
    val refundDecisionCopy = rememberUpgradeRefundDecisionCopy(repositories.appSettingsRepository)
    val scope = rememberCoroutineScope()
    // The route state goes in as a function reference, so each report reads the route state
    // current at that moment.
    val productTrackingReporter = remember(
        runtime.tracker,
        scope,
        repositories.productTrackingRouteState,
    ) {
        createProductionSettingsProductTrackingReporter(
            tracker = runtime.tracker,
            scope = scope,
            routeState = repositories.productTrackingRouteState::current,
        )
    }
    PurchaseHistoryScreen(
        authRepository = repositories.authRepository,
        commerceRepository = repositories.commerceRepository,
        subscriptionManagementRepository = repositories.subscriptionManagementRepository,
        redeemCodeRepository = repositories.redeemCodeRepository,
        enterpriseRepository = repositories.enterpriseRepository,
        redeemSubscriptionRefreshCoordinator = repositories.redeemSubscriptionRefreshCoordinator,
        commerceSettings = commerceSettings,
        backgroundWorkActive = backgroundWorkActive,
        onBack = onBack,
        onOpenInvoicePage = invoicePageAction,
        onDecideRefundForUpgrade = { context, action ->
            handleUpgradeRefundDecision(repositories, context, action)
        },
        historyApprovalChanges = remember(repositories.upgradeRefundDecisionStore) {
            // Only committed, approved decisions reach the screen, reduced to their generation;
            // remembering keeps the same flow across recompositions.
            repositories.upgradeRefundDecisionStore.effects
                .filterIsInstance<UpgradeRefundDecisionEffect.DecisionCommitted>()
                .filter { it.approved }
                .map { it.generation }
        },
        refundDecisionCopy = refundDecisionCopy,
        initialTab = route.toPurchaseHistoryTab(),
        actionExecution = repositories.actionExecution,
        productTrackingReporter = productTrackingReporter,
        teamSeatAutoRenewalReporter = remember(runtime) {
            TeamSeatAutoRenewalReporter { event ->
                runtime.tracker.track(event.eventName, event.properties)
            }
        },
        failureReporter = purchaseHistoryFailureReporter(runtime.stability),
        commerceTechnicalReporter = commerceTechnicalReporter(repositories),
        onEvent = remember(repositories, lifecycle) {
            { scopeId, owner, action ->
                handlePurchaseHistoryEvent(repositories, lifecycle, scopeId, owner, action)
            }
        },
    )
}
