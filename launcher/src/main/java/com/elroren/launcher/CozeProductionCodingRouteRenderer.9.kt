package com.elroren.launcher

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.elroren.domain.commerce.UpgradeAccountType
import com.elroren.domain.commerce.UpgradeDialogRequest
import com.elroren.feature.coding.CodingProjectPreviewScreen
import com.elroren.inputarea.CozeKeyValueDraftPersistenceStorage
import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.runtime.appstate.CozeAppRecoverySignals

@Composable
fun CozeCodingProjectPreviewRoute(
    projectId: String,
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    featureFlags: CozeFeatureFlagProvider,
    navigate: (String) -> Unit,
    onBack: () -> Unit
) {
    val scope = rememberCoroutineScope()
    // The route context is passed as a function reference, so each report reads the route state
    // current at that moment rather than a copy taken here.
    val trackingReporter = remember(runtime, repositories, scope) {
        createProductionCodingProductTrackingReporter(
            tracker = runtime.tracker,
            scope = scope,
            routeContext = repositories.productTrackingRouteState::current
        )
    }
    val upgradeHostPreloadSpecs = setOf(
        modelAccessUpgradeHeaderPreloadRequest,
        modelQuotaUpgradeHeaderPreloadRequest,
        codingScaleUpUpgradeHeaderPreloadRequest
    )
    val upgradeDialogHost = rememberCozeUpgradeDialogHostWithPreload(
        preloadSpecs = upgradeHostPreloadSpecs,
        repositories = repositories,
        runtime = runtime,
        navigate = navigate
    )
    val appRecoveryState by CozeAppRecoverySignals.state.collectAsStateWithLifecycle()
    val pageLifecycleState by cozeProductionPageLifecycle().collectAsStateWithLifecycle()
    val upgradeAccountSnapshot = rememberCozeProductionUpgradeAccountSnapshot(repositories)
    val openExternalWebPage = rememberExternalWebPageConfigOpener(runtime)
    // Keyed on the account snapshot and project, so switching either drops the previous scale-up
    // context immediately, before the effect below has run.
    var codingScaleUpContext by remember(upgradeAccountSnapshot, projectId) {
        mutableStateOf(CodingScaleUpUpgradeContext())
    }
    LaunchedEffect(projectId, upgradeDialogHost, upgradeAccountSnapshot) {
        // Reset again at the start of each run, so a context from an earlier project or account is
        // never shown while the new prepare call is in flight.
        codingScaleUpContext = CodingScaleUpUpgradeContext()
        val benefitType = codingScaleUpUpgradeHeaderPreloadRequest.benefitType
        // A null result leaves the default context in place.
        val result = upgradeDialogHost.prepare(
            requiredBenefitTypes = setOf(benefitType)
        ) ?: return@LaunchedEffect
        // Only apply the result if the account has not changed while preparing.
        if (
            result.account == upgradeAccountSnapshot &&
            repositories.upgradeDialogAccountSnapshot() == upgradeAccountSnapshot
        ) {
            val subscriptionDetail = result.subscriptionDetail
            // A result that has no entry for this benefit type is treated as having no plan
            // benefits.
            val planBenefits = result.planBenefits[benefitType]
                ?: emptyList()
            codingScaleUpContext = resolveCodingScaleUpUpgradeContext(
                subscriptionDetail = subscriptionDetail,
                planBenefits = planBenefits
            )
        }
    }
    // The subscription entry is shown for every account type except Personal.
    val showCodingSubscriptionEntry = upgradeAccountSnapshot.eligibility.accountType !=
        UpgradeAccountType.Personal
    // A null root flag counts as not root.
    val isRootUser = upgradeAccountSnapshot.eligibility.isRootUser == true
    // Passed to the screen as its parent lifecycle. Background work runs only while the host,
    // foreground, network and page lifecycle checks all agree.
    val productionRouteBackgroundWorkActive = isProductionRouteBackgroundWorkActive(
        isHostActive = appRecoveryState.isHostActive,
        isForeground = appRecoveryState.isForeground,
        isNetworkAvailable = appRecoveryState.isNetworkAvailable,
        pageLifecycleState = pageLifecycleState
    )
    val codingSubscriptionReporter = codingSubscriptionReporter(
        scope = scope,
        runtime = runtime,
        showCodingSubscriptionEntry = showCodingSubscriptionEntry,
        isRootUser = isRootUser
    )
    val codingScaleUpRequestedCpuMilli = codingScaleUpContext.maxCpuMilli
    // The bound reference captures this exact context instance. It is rebuilt only when the
    // context changes, so the screen sees a new callback exactly then.
    val openCodingScaleUpDialog = remember(codingScaleUpContext) {
        codingScaleUpContext::dialogContentForRequestedCpuMilli
    }
    val draftPersistenceStorage = remember(runtime.kv) {
        CozeKeyValueDraftPersistenceStorage(runtime.kv)
    }
    val showCustomModelEntry = featureFlags.isEnabled(
        key = "coding.studio.custom_model"
    )
    // Plan mode stays visible when the flag has no value. The custom model entry falls back to the
    // provider's own default.
    val showPlanModeEntry = featureFlags.isEnabled(
        key = "coding.web.plan_mode",
        defaultValue = true
    )
    val technicalReporter = createCozeProductionCodingProjectTechnicalReporter(
        slardarReporter = repositories.slardarReporter
    )
    // Remembered callbacks keep a stable identity across recompositions and change only when their
    // keys change.
    val openCozeWebPage = remember(navigate) {
        { urlString: String ->
            navigateFirst(
                navigate = navigate,
                urlString = urlString
            )
        }
    }
    val requestAppJump = remember(navigate) {
        { deepLinkOrUrl: String ->
            navigateSecond(
                navigate = navigate,
                deepLinkOrUrl = deepLinkOrUrl
            )
        }
    }
    val showUpgradeDialog = remember(scope, upgradeDialogHost) {
        { request: UpgradeDialogRequest, modelConfigKey: String ->
            showUpgradeDialog(
                scope = scope,
                upgradeDialogHost = upgradeDialogHost,
                request = request,
                modelConfigKey = modelConfigKey
            )
        }
    }
    val onBackRequested = remember(navigate, repositories) {
        {
            onBackRequested(
                navigate = navigate,
                repositories = repositories
            )
        }
    }
    val logProvider = remember(runtime) {
        { message: String -> logMessage(runtime, message) }
    }
    CodingProjectPreviewScreen(
        projectRepository = repositories.codingProjectRepository,
        chatRepository = repositories.codingChatRepository,
        reportRepository = repositories.reportRepository,
        platformActionsProvider = CozeCodingInputPlatformActionsProvider,
        markdownRenderer = cozeProductionMarkdownRenderer,
        reportUiCapability = CozeCodingProjectReportUiCapability,
        projectId = projectId,
        isParentLifecycleActive = productionRouteBackgroundWorkActive,
        tokenProvider = repositories.asrTokenProvider,
        hotWordsProvider = repositories.asrHotWordsProvider,
        onBack = onBack,
        onOpenCozeWebPage = openCozeWebPage,
        onRequestAppJump = requestAppJump,
        onOpenConfiguredWebPage = openExternalWebPage,
        onShowUpgradeDialog = showUpgradeDialog,
        codingSubscriptionReporter = codingSubscriptionReporter,
        codingProductTrackingReporter = trackingReporter,
        codingScaleUpRequestedCpuMilli = codingScaleUpRequestedCpuMilli,
        openCodingScaleUpDialog = openCodingScaleUpDialog,
        draftPersistenceStorage = draftPersistenceStorage,
        showCustomModelEntry = showCustomModelEntry,
        showPlanModeEntry = showPlanModeEntry,
        onBackRequested = onBackRequested,
        onLogMessage = logProvider,
        technicalReporter = technicalReporter
    )
}
