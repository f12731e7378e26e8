package com.elroren.launcher

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import com.elroren.feature.settings.AccountSelectScreen
import com.elroren.feature.settings.InsiteNotificationScreen
import com.elroren.feature.settings.ReportDetailScreen
import com.elroren.feature.settings.SkillOrderScreen
import com.elroren.runtime.logger.CozeLogLevel
import com.elroren.ui.components.toast.CozeToastManager

/**
 * Picks the screen for a settings route string and draws it; an unknown route fails.
 */
@Composable
internal fun CozeProductionSettingsRouteRenderer(
    route: String,
    parsedRoute: CozeParsedProductionRoute,
    context: CozeProductionSettingsRouteRenderContext,
) {
    // Null for any parsed route that is not Scoped. The scoped-family branches then compare null
    // to a family and never match, and the smart cast lets them read scopedRoute.value.
    val scopedRoute = parsedRoute as? CozeParsedProductionRoute.Scoped
    // Read here in composition because the account-switch callback runs outside composition, where
    // a CompositionLocal cannot be read.
    val loginRootReplacementReasonStore = localLoginRootReplacementReasonStore.current

    // The first matching branch wins, so keep a prefix check below any more specific route it
    // could also catch. A route no branch claims throws, with any query part dropped from the
    // message: "settings/foo?x=1" reports "settings/foo".
    when {
        route.startsWith("favorite-preview") -> CozeFavoritePreviewRoute(
            launchParams = toFavoritePreviewRouteArgs(route),
            repositories = context.repositories,
            runtime = context.runtime,
            navigate = context.navigate,
            onBack = context.onBack,
        )
        route.startsWith("claw-image-detail") -> CozeClawImageDetailRoute(
            launchParams = toClawImageDetailRouteArgs(route),
            repositories = context.repositories,
            runtime = context.runtime,
            navigate = context.navigate,
            onBack = context.onBack,
        )
        route.startsWith("image-detail") -> CozeImageDetailRoute(
            launchParams = toImageDetailRouteArgs(route),
            repositories = context.repositories,
            runtime = context.runtime,
            navigate = context.navigate,
            onBack = context.onBack,
        )
        route.startsWith("article/detail/") -> CozeArticleDetailRoute(
            launchParams = toArticleDetailRouteArgs(route),
            repositories = context.repositories,
            runtime = context.runtime,
            relatedArticleEnabled = context.libraBindings?.relatedArticleEnabled,
            navigate = context.navigate,
            onBack = context.onBack,
        )
        isSettingsUserInfoRoute(route) -> CozeUserInfoRoute(
            repositories = context.repositories,
            runtime = context.runtime,
            avatarUploader = context.avatarUploader,
            resultBroker = context.routeResultBroker,
            navigate = context.navigate,
            onBack = context.onBack,
        )
        route.startsWith("user-info-edit") -> CozeUserInfoEditRoute(
            field = toUserInfoEditField(route),
            repositories = context.repositories,
            runtime = context.runtime,
            resultBroker = context.routeResultBroker,
            onBack = context.onBack,
        )
        route == "settings/common" -> CozeCommonSettingsRoute(
            repositories = context.repositories,
            runtime = context.runtime,
            featureFlags = context.featureFlags,
            debugPanelEnabled = context.debugPanelEnabled,
            onOpenCodingDebugTool = context.onOpenCodingDebugTool,
            navigate = context.navigate,
            onBack = context.onBack,
        )
        route == "settings/debug-panel" -> CozePluginRuntimeDebugPanelRoute(
            repositories = context.repositories,
            runtime = context.runtime,
            featureFlags = context.featureFlags,
            debugPanelEnabled = context.debugPanelEnabled,
            sessionHost = localPluginRuntimeSessionHost.current,
            onBack = context.onBack,
        )
        route == "settings/appearance" -> CozeAppearanceSettingsRoute(
            runtime = context.runtime,
            appearance = context.appearanceController.appearance,
            onUpdate = context.appearanceController::update,
            onBack = context.onBack,
        )
        route == "settings/private" -> CozePrivateSettingsRoute(
            runtime = context.runtime,
            navigate = context.navigate,
            onBack = context.onBack,
        )
        route == "settings/info-collection" -> CozeInfoCollectionRoute(
            navigate = context.navigate,
            onBack = context.onBack,
        )
        route == "settings/personal-profile" -> CozePersonalProfileRoute(
            repositories = context.repositories,
            navigate = context.navigate,
            onBack = context.onBack,
        )
        // Both the settings path and the bare path open the same device-info screen.
        route == "settings/device-info" || route == "device-info" -> CozeDeviceInfoRoute(
            runtime = context.runtime,
            repositories = context.repositories,
            onBack = context.onBack,
        )
        route == "settings/app-info" -> CozeAppInfoRoute(context.runtime, context.onBack)
        route == "settings/about" -> CozeAboutRoute(context.repositories, context.runtime, context.navigate, context.onBack)
        route == "settings/account-security" -> CozeAccountSecurityRoute(context.repositories, context.runtime, context.navigate, context.onBack)
        route.startsWith("bind-phone") -> CozeBindPhoneRoute(context.repositories, context.runtime, context.onBack)
        route == "settings/account-select" -> AccountSelectScreen(
            authRepository = context.repositories.authRepository,
            loadPlanName = {
                val cachedPlanName = context.repositories.commerceRepository.cachedSubscriptionSummary?.planName?.trim().orEmpty()
                if (cachedPlanName.isNotBlank()) {
                    Result.success(cachedPlanName)
                } else {
                    // A failed fetch passes through as a failed Result, and a successful one
                    // yields only the plan name.
                    context.repositories.commerceRepository.getSubscriptionSummary()
                        .map { summary -> summary.planName }
                }
            },
            onBack = context.onBack,
            onAccountSwitchPlanSelected = { plan, onResult ->
                loginRootReplacementReasonStore.set(
                    LoginRootReplacementReason.AccountSwitch(
                        targetAccount = plan.target.toDomainAccount(),
                    ),
                )
                context.navigate(routes.login(appendOriginRefToLogin = false))
                onResult(Unit)
            },
            onAccountSelected = { account ->
                context.navigate(
                    routes.loginWithAccountSnapshot(
                        account = account,
                        appendOriginRefToLogin = false,
                    ),
                )
            },
        )
        route == "settings/insite-notification" -> {
            val productTrackingScope = rememberCoroutineScope()
            // Rebuilt when runtime, repositories or the scope change. The scope belongs to this
            // branch and is cancelled when the branch leaves composition, so pending tracking work
            // stops with it.
            val insiteNotificationProductTrackingReporter = remember(
                context.runtime,
                context.repositories,
                productTrackingScope,
            ) {
                createProductionInsiteNotificationProductTrackingReporter(
                    tracker = context.runtime.tracker,
                    scope = productTrackingScope,
                    resolveRouteState = context.repositories.productTrackingRouteState::current,
                )
            }
            // The session generation is collected as state, so the screen recomposes with the new
            // value after an account session change.
            InsiteNotificationScreen(
                authRepository = context.repositories.authRepository,
                notificationRepository = context.repositories.notificationRepository,
                accountGeneration = context.repositories.authRepository
                    .accountSessionState
                    .collectAsState()
                    .value
                    .generation,
                onBack = context.onBack,
                productTrackingReporter = insiteNotificationProductTrackingReporter,
                onInsiteNotificationSelected = { value -> context.navigate(routes.insiteNotificationDetail(value)) },
            )
        }
        scopedRoute?.family == CozeProductionScopedRouteFamily.InsiteNotificationDetail -> CozeInsiteNotificationDetailRoute(
            scopedValue = scopedRoute.value,
            repositories = context.repositories,
            runtime = context.runtime,
            featureFlags = context.featureFlags,
            navigate = context.navigate,
            onBack = context.onBack,
        )
        scopedRoute?.family == CozeProductionScopedRouteFamily.ReportDetail -> ReportDetailScreen(
            reportRepository = context.repositories.reportRepository,
            reason = scopedRoute.value,
            onBack = context.onBack,
        )
        // Only the bare route or a "?" query is accepted, so a longer path such as
        // "settings/subscriptionX" does not land here.
        route == "settings/subscription" || route.startsWith("settings/subscription?") -> {
            val launchParams = toSubscriptionLaunchParamsOrNull(route)
            val overlaySession = localCozeUpgradePaymentOverlaySession.current
            val overlayController = localCozeUpgradePaymentOverlayController.current
            // Null when no overlay controller is provided.
            val currentOverlaySession = overlayController?.current
            // Detail is drawn only when the launch params parse and the route matches the active
            // or completed overlay session plus a valid host callback bundle. Anything else is
            // treated as invalid or stale.
            if (
                launchParams != null &&
                isSubscriptionRouteAuthorized(
                    route = route,
                    launchParams = launchParams,
                    activeSession = overlaySession,
                    completedSession = currentOverlaySession,
                    hasValidHostCallbackBundle = productionUpgradeDialogCallbackBroker.isCallbackBundleValid(
                        secondaryActionId = launchParams.secondaryActionId,
                        exitActionId = launchParams.exitActionId,
                        activatedActionId = launchParams.activatedActionId,
                        accountSnapshot = upgradeDialogAccountSnapshot(context.repositories),
                    ),
                )
            ) {
                CozeSubscriptionDetailRoute(
                    route = route,
                    repositories = context.repositories,
                    campaignRepository = context.campaignRepository,
                    runtime = context.runtime,
                    skillPurchaseChannel = context.skillPurchaseChannel,
                    launchParams = launchParams.copy(
                        useDisplaySingleMonthPlan = isDisplaySingleMonthPlanEnabled(context.featureFlags),
                    ),
                    displaySingleMonthPlan = context.libraBindings?.displaySingleMonthPlan,
                    paywallAgreeCheck = context.libraBindings?.paywallAgreeCheck,
                    navigate = context.navigate,
                    onBack = context.onBack,
                    ownTeamSuccessLifecycle = shouldOwnTeamSubscriptionSuccessPageLifecycle(overlaySession),
                )
            } else {
                // Keyed on route, so the warning, the toast and the back step run once per route,
                // not on every recomposition. Nothing is drawn in this branch.
                LaunchedEffect(route) {
                    logWarn(context.runtime, "Invalid or stale subscription upgrade route")
                    invalidSubscriptionRouteUserMessage(overlaySession)?.let { message ->
                        CozeToastManager.showError(message)
                    }
                    context.onBack()
                }
            }
        }
        // Same bare-or-query match as the subscription route.
        route == "settings/purchase-history" || route.startsWith("settings/purchase-history?") -> CozePurchaseHistoryRoute(
            route = route,
            repositories = context.repositories,
            runtime = context.runtime,
            onBack = context.onBack,
        )
        // These fixed routes all share one presented-page renderer, which receives the route to
        // pick its content.
        route == "settings/benefit-diff" ||
            route == "coze-access-note" ||
            route == "settings/about/coze-access-note" ||
            route == "settings/about/data-processing-addendum" ||
            route == "settings/unregister-policy" -> CozeSettingsPresentedH5Route(
            route = route,
            runtime = context.runtime,
            onBack = context.onBack,
        )
        route == "settings/skill-order" -> SkillOrderScreen(
            commerceRepository = context.repositories.commerceRepository,
            onBack = context.onBack,
            onSkillOrder = { onSkillOrderTriggered(context) },
            onSkillOrderText = { value -> onSkillOrderValueSelected(context, value) },
        )
        route.startsWith("settings/organization-manage") -> CozeOrganizationManageRoute(
            repositories = context.repositories,
            launchParams = toOrganizationManageLaunchParams(route),
            accountScopeCoordinator = context.organizationAccountScopeCoordinator,
            navigate = context.navigate,
            onBack = context.onBack,
        )
        route == "settings/about/icp" -> CozeIcpInfoRoute(context.runtime, context.onBack)
        route == "settings/unregister" -> CozeUnregisterRoute(
            repositories = context.repositories,
            runtime = context.runtime,
            onBack = context.onBack,
        )
        // Exact match or "?" prefix, so "points/usage-detail" does not fall into this branch.
        route == "points" || route.startsWith("points?") -> CozePointsUsageRoute(
            repositories = context.repositories,
            runtime = context.runtime,
            skillPurchaseChannel = context.skillPurchaseChannel,
            launchParams = toPointsV35LaunchParams(route),
            paywallAgreeCheck = context.libraBindings?.paywallAgreeCheck,
            navigate = context.navigate,
            onBack = context.onBack,
        )
        route == "points/usage-detail" || route.startsWith("points/usage-detail?") -> {
            val launchParams = toPointsV35UsageDetailLaunchParams(route)
            if (launchParams == null) {
                context.runtime.logger.log(CozeLogLevel.Warn, "CozeProductionRoute", "Invalid points usage detail route")
                // Inside an effect so the back step runs once per route. The warning above sits
                // outside it and is logged on each composition of this branch.
                LaunchedEffect(route) { context.onBack() }
            } else {
                CozePointsUsageDetailRoute(
                    launchParams = launchParams,
                    repositories = context.repositories,
                    runtime = context.runtime,
                    onBack = context.onBack,
                )
            }
        }
        else -> error("Settings route owner has no renderer: ${route.substringBefore('?')}")
    }
}
