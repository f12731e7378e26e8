package com.elroren.launcher

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.elroren.domain.settings.SystemSettingsTarget
import com.elroren.feature.settings.CommonSettingsScreen
import com.elroren.feature.settings.InsiteNotificationDetailScreen
import com.elroren.runtime.CozeRuntimeDepend

@Composable
fun CozeCommonSettingsRoute(
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    featureFlags: CozeFeatureFlagProvider,
    isLogin: Boolean,
    settingLogout: (() -> Unit)?,
    navigate: (String) -> Unit,
    onBack: () -> Unit,
) {
    val state by repositories.enterpriseRepository.state.collectAsStateWithLifecycle()
    val accountSessionSnapshot by repositories.authRepository.accountSessionState
        .collectAsStateWithLifecycle()
    val coroutineScope = rememberCoroutineScope()
    // Rebuilt when the tracker, scope or route state changes; the tracking context is read through
    // a reference on each report, not captured once.
    val productSettingsTracking = remember(
        runtime.tracker,
        coroutineScope,
        repositories.productTrackingRouteState,
    ) {
        createProductionSettingsProductTrackingReporter(
            tracker = runtime.tracker,
            coroutineScope = coroutineScope,
            currentProductTrackingContext = repositories.productTrackingRouteState::current,
        )
    }
    val clipboardOwnerAccountId = clipboardOwnerId(accountSessionSnapshot)
    val homeClipboardCoordinator = repositories.clipboardCoordinator
    val clipboardState by homeClipboardCoordinator.state.collectAsStateWithLifecycle()
    // Rerun whenever the owner id changes so the coordinator loads that account's clipboard
    // setting; until its state matches, the screen shows the default.
    LaunchedEffect(homeClipboardCoordinator, clipboardOwnerAccountId) {
        homeClipboardCoordinator.updateAccount(clipboardOwnerAccountId)
    }
    // Remembered so the fallback opener stays the same reference across recompositions and the
    // presented-page action is not rebuilt.
    val openLicenseAgreementWebUrl = remember { ::openAgreement }
    val openWebUrlForSocialPlatforms = rememberPresentedWebPageAction(
        depend = runtime,
        fallbackOpener = openLicenseAgreementWebUrl,
    )
    // Flags are read again on every recomposition rather than remembered.
    val commerceFlagEnabled = featureFlags.isEnabled("space.mobile.commerce")
    val codingFlagEnabled = featureFlags.isEnabled("space_coding_debug")
    val onOpenSystemSettings = remember(coroutineScope, runtime) {
        { target: SystemSettingsTarget ->
            coroutineScope.onSystemSettingsTargetSelected(
                depend = runtime,
                target = target,
            )
        }
    }
    // Clipboard state counts only once loaded and tagged with the current owner; a loaded value
    // left over from a previous account is ignored.
    val hasClipboardState = clipboardState.settingLoaded &&
        clipboardState.accountId == clipboardOwnerAccountId
    // Rekeyed on the owner id, so a toggle is always sent for the account the switch was shown
    // for, not one captured earlier.
    val onClipboardSettingChanged = remember(
        coroutineScope,
        homeClipboardCoordinator,
        clipboardOwnerAccountId,
    ) {
        { enabled: Boolean ->
            coroutineScope.onClipboardSettingChanged(
                coordinator = homeClipboardCoordinator,
                accountId = clipboardOwnerAccountId,
                enabled = enabled,
            )
        }
    }
    // Enterprise counts as enabled only when the organization id is not blank.
    CommonSettingsScreen(
        authRepository = repositories.authRepository,
        commonSettingsRepository = repositories.commonSettingsRepository,
        commerceFlagEnabled = commerceFlagEnabled,
        isLogin = isLogin,
        codingFlagEnabled = codingFlagEnabled,
        isEnterpriseEnable = !state.organizationId.isBlank(),
        // The clipboard stays enabled until the setting of the current owner has loaded.
        isClipboardEnabled = if (hasClipboardState) clipboardState.enabled else true,
        isClipboardSettingLoaded = hasClipboardState,
        onBackClick = onBack,
        onOpenSystemSettings = onOpenSystemSettings,
        onClipboardSettingChanged = onClipboardSettingChanged,
        onExtraActionClick = if (isLogin) {
            // The extra action exists only for a logged-in user; logged out, null is passed
            // instead.
            remember(navigate) {
                fun() { onExtraActionClick(navigate) }
            }
        } else {
            null
        },
        onNavigateClick = remember(navigate) {
            fun() { onNavigateClick(navigate) }
        },
        onSettingLogout = settingLogout,
        onOpenExternalWebUrl = remember(openWebUrlForSocialPlatforms) {
            fun(url: String) { openWebUrl(openWebUrlForSocialPlatforms, url) }
        },
        productTracker = productSettingsTracking,
        productRelativeAppMetadata = { CozePlatformChannelMetadata.appVersion },
    )
}

@Composable
fun CozeInsiteNotificationDetailRoute(
    noticeId: String,
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    featureFlags: CozeFeatureFlagProvider,
    navigate: (String) -> Unit,
    onBack: () -> Unit,
) {
    val coroutineScope = rememberCoroutineScope()
    val technicalReporter = remember(repositories) {
        createCozeProductionInsiteNotificationTechnicalReporter(
            reporter = repositories.slardarReporter,
            currentProductTrackingContext = repositories.productTrackingRouteState::current,
        )
    }
    // Keyed on the scope too, because the reporter launches work in it and must not outlive this
    // composition.
    val productTracker = remember(runtime, repositories, coroutineScope) {
        createProductionInsiteNotificationProductTrackingReporter(
            tracker = runtime.tracker,
            coroutineScope = coroutineScope,
            currentProductTrackingContext = repositories.productTrackingRouteState::current,
        )
    }
    val insiteWebPageConfigOpener = rememberPlatformWebPageConfigOpener(
        depend = runtime,
    )
    val insiteWebPageAction = rememberPresentedWebPageConfigAction(depend = runtime)
    val accountSessionSnapshot by repositories.authRepository.accountSessionState
        .collectAsStateWithLifecycle()
    // The session generation and the account-scope initialization generation are combined into one
    // value for the detail screen.
    InsiteNotificationDetailScreen(
        authRepository = repositories.authRepository,
        notificationRepository = repositories.notificationRepository,
        accountScopeGeneration = resolveInsiteNotificationSessionGeneration(
            accountSessionGeneration = accountSessionSnapshot.generation,
            accountScopeInitializationGeneration = repositories
                .accountScopeInitializationTracker
                .currentGeneration(),
        ),
        key = noticeId,
        onBack = onBack,
        onOpenMessageReport = remember(navigate) {
            fun(route: String) { onInsiteNotificationReport(navigate, route) }
        },
        docsWebPageConfigOpener = insiteWebPageConfigOpener,
        docsWebPageAction = insiteWebPageAction,
        docsPreviewEnabled = isInsiteNotificationDocsPreviewEnabled(featureFlags),
        technicalReporter = technicalReporter,
        productTracking = productTracker,
    )
}
