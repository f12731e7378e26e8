/*
 * Gates the wrapped content behind the user's enterprise account state and overlays a blocking,
 * failure or loading view when needed. A first effect loads the enterprise state through
 * refreshEnterprise and then polls every second for as long as the poll controller allows. A
 * second effect fetches a plan snapshot and stores it together with the request key that produced
 * it. The composition then shows that snapshot only while the account scope still matches. Both
 * effects share remembered MutableState holders, which feed enterpriseGateDecisionForRoute and
 * pick the overlay shown above the content.
 */
package com.elroren.feature.enterprise

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.elroren.domain.auth.AuthRepository
import com.elroren.domain.auth.UserInfo
import com.elroren.domain.auth.isRootUser
import com.elroren.domain.enterprise.EnterpriseAccountSelection
import com.elroren.domain.enterprise.EnterprisePlanSnapshot
import com.elroren.domain.enterprise.EnterpriseRepository
import com.elroren.domain.enterprise.EnterpriseState
import com.elroren.ui.components.toast.CozeToastManager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.datetime.Clock

/**
 * Used both for the first wait before polling begins and for the wait between later poll
 * refreshes.
 */
internal const val EnterprisePendingRefreshIntervalMillis: Long = 1_000L
/**
 * If a single refresh runs longer than this, refreshEnterprise treats it as a failure with a
 * timeout message.
 */
private const val EnterpriseRefreshTimeoutMillis: Long = 15_000L

/**
 * With allowPersonalFallback false, the effective foreground flag is false, so the effects do no
 * loading or polling, and no overlay or error toast is shown. The isLoggedIn parameter only
 * reaches the gate decision, while the effects follow authRepository.isLoggedIn.
 */
@Composable
fun EnterpriseGateScreen(
    authRepository: AuthRepository,
    enterpriseRepository: EnterpriseRepository,
    isForeground: Boolean = true,
    pollToken: Long = 0L,
    isLoggedIn: Boolean = false,
    allowPlanRecovery: Boolean = false,
    enterprisePlanSnapshotProvider: suspend () -> Result<EnterprisePlanSnapshot> = {
        Result.failure(IllegalStateException("企业订阅信息加载失败"))
    },
    nowMillisProvider: () -> Long = {
        Clock.System.now().toEpochMilliseconds()
    },
    keepContentVisibleWhileLoading: Boolean = false,
    allowPersonalFallback: Boolean = true,
    onOpenOrganizationManage: (String) -> Unit,
    onSelectPersonalAccount: () -> Unit = {},
    onSubscribeTeam: () -> Unit = {},
    onManualLogoutStarted: () -> Unit = {},
    onLogoutSuccess: () -> Unit,
    content: @Composable () -> Unit,
) {
    // Example: if isForeground is true but allowPersonalFallback is false, this is false, so the
    // load effect stops at its first check.
    val effectiveIsForeground = allowPersonalFallback && isForeground
    val enterpriseState by enterpriseRepository.state.collectAsStateWithLifecycle()
    val accountSession by authRepository.accountSessionState.collectAsStateWithLifecycle()
    // The snapshot effect does not restart when these values change, so it reads them through
    // updated state after its suspending fetch.
    val currentIsForeground by rememberUpdatedState(effectiveIsForeground)
    val currentAllowPlanRecovery by rememberUpdatedState(allowPlanRecovery)
    val scope = rememberCoroutineScope()
    val errorMessage = remember { mutableStateOf<String?>(null) }
    val isRestoringEnterprise = remember {
        // Starts true only when the repository still holds the default EnterpriseState(), meaning
        // nothing has been loaded yet.
        mutableStateOf(enterpriseRepository.currentState() == EnterpriseState())
    }
    // Retry increments refreshKey. handledRefreshKey keeps the last key the load effect processed,
    // so a difference between them forces a loading refresh.
    val refreshKey = remember { mutableIntStateOf(0) }
    val handledRefreshKey = remember { mutableIntStateOf(0) }
    val platformPollController = remember { EnterprisePendingPollController() }
    // Cancels the controller when the composable leaves composition.
    DisposableEffect(platformPollController) {
        onDispose { platformPollController.cancel() }
    }
    val enterprisePlanSnapshot = remember { mutableStateOf<EnterprisePlanSnapshot?>(null) }
    // Holds the request key of the snapshot that was last committed, so later compositions can
    // check whether it still belongs to the current account scope.
    val enterprisePlanSnapshotRequestKey =
        remember { mutableStateOf<EnterprisePlanSnapshotRequestKey?>(null) }
    // Holds the key of the snapshot request in flight, or null once that request has finished.
    val activeEnterprisePlanSnapshotRequestKey =
        remember { mutableStateOf<EnterprisePlanSnapshotRequestKey?>(null) }
    val isRootUserState = remember {
        mutableStateOf(authRepository.cachedUserInfo?.isRootUser == true)
    }
    val isAuthenticated = authRepository.isLoggedIn
    // Rebuilt on every composition. Any field that changes restarts the snapshot effect.
    val enterprisePlanRequestKey = EnterprisePlanSnapshotRequestKey(
        refreshKey = refreshKey.intValue,
        isForeground = effectiveIsForeground,
        isLoggedIn = isAuthenticated,
        allowPlanRecovery = allowPlanRecovery,
        enterpriseGeneration = enterpriseState.generation,
        accountSelection = enterpriseState.accountSelection,
        hasEnterprise = enterpriseState.hasEnterprise,
        isEnterpriseMember = enterpriseState.isEnterprise,
        isRemovedFromEnterprise = enterpriseState.isRemovedFromEnterprise,
        sessionGeneration = accountSession.generation,
        enterpriseId = enterpriseState.enterpriseInfo?.enterpriseId.orEmpty(),
        organizationId = enterpriseState.currentOrg?.organizationId,
    )

    // Loads the enterprise state, then keeps polling while the controller allows it.
    LaunchedEffect(
        refreshKey.intValue,
        effectiveIsForeground,
        isAuthenticated,
        enterpriseState.accountSelection,
        enterpriseState.isOrgRemoved,
        enterpriseState.isRemovedFromEnterprise,
    ) {
        // The ticket obtained here is passed to every canPoll check in this run of the effect.
        val pollTicket = platformPollController.restart()
        // In the background or when logged out, the effect clears the loading flag and ends
        // without refreshing.
        if (!effectiveIsForeground || !isAuthenticated) {
            isRestoringEnterprise.value = false
            return@LaunchedEffect
        }
        isRestoringEnterprise.value = enterpriseRepository.currentState() == EnterpriseState()
        errorMessage.value = null
        // Uses the cached user info when present and fetches otherwise. A failed fetch gives null,
        // so refresh then receives a null userType.
        val pendingUserInfo = authRepository.cachedUserInfo
            ?: authRepository.getUserInfo().getOrNull()
        isRootUserState.value = pendingUserInfo?.isRootUser == true
        // Example: Retry moves refreshKey from 0 to 1 while the handled key is still 0, so a
        // loading refresh runs even though state is loaded. A restart caused only by a foreground
        // change, with loaded state and equal keys, skips this and goes straight to the poll
        // check.
        val shouldShowLoading = isRestoringEnterprise.value ||
            refreshKey.intValue != handledRefreshKey.intValue
        handledRefreshKey.intValue = refreshKey.intValue
        if (shouldShowLoading) {
            refreshEnterprise(
                enterpriseRepository = enterpriseRepository,
                userInfo = pendingUserInfo,
                errorMessage = errorMessage,
                isRestoringEnterprise = isRestoringEnterprise,
            )
        }
        // When polling is not allowed, the effect ends after the initial load.
        if (!platformPollController.canPoll(
                token = pollTicket,
                state = enterpriseRepository.currentState(),
                isForeground = effectiveIsForeground,
                isLoggedIn = authRepository.isLoggedIn,
            )
        ) {
            return@LaunchedEffect
        }
        delay(EnterprisePendingRefreshIntervalMillis)
        while (true) {
            // The check runs before each refresh because the state can change during the delay.
            if (!platformPollController.canPoll(
                    token = pollTicket,
                    state = enterpriseRepository.currentState(),
                    isForeground = effectiveIsForeground,
                    isLoggedIn = authRepository.isLoggedIn,
                )
            ) {
                return@LaunchedEffect
            }
            // Reuses the user info that was captured when the effect started, for every poll.
            refreshEnterprise(
                enterpriseRepository = enterpriseRepository,
                userInfo = pendingUserInfo,
                errorMessage = errorMessage,
                isRestoringEnterprise = isRestoringEnterprise,
            )
            // Checking again right after the refresh ends the loop at once when that refresh
            // changed the state, without waiting one more interval.
            if (!platformPollController.canPoll(
                    token = pollTicket,
                    state = enterpriseRepository.currentState(),
                    isForeground = effectiveIsForeground,
                    isLoggedIn = authRepository.isLoggedIn,
                )
            ) {
                return@LaunchedEffect
            }
            delay(EnterprisePendingRefreshIntervalMillis)
        }
    }

    // pollToken lets the caller force a new snapshot request even when the key is unchanged.
    LaunchedEffect(enterprisePlanRequestKey, pollToken) {
        activeEnterprisePlanSnapshotRequestKey.value = enterprisePlanRequestKey
        // A committed snapshot from a different account scope is dropped before the request
        // starts, so the composition cannot show it while the new one loads.
        if (
            !enterprisePlanRequestKey.hasSameAccountScope(
                enterprisePlanSnapshotRequestKey.value,
            )
        ) {
            enterprisePlanSnapshot.value = null
            enterprisePlanSnapshotRequestKey.value = null
        }
        try {
            if (
                shouldRequestEnterprisePlanSnapshot(
                    state = enterpriseState,
                    isForeground = effectiveIsForeground,
                    isLoggedIn = isAuthenticated,
                    allowPlanRecovery = allowPlanRecovery,
                )
            ) {
                // With the default provider, this always gives a failure, so nothing is committed.
                val result = enterprisePlanSnapshotProvider()
                val snapshot = resolveEnterprisePlanSnapshot(result)
                // If the effect was cancelled during the fetch, this throws, so nothing is
                // committed. The finally block still runs.
                currentCoroutineContext().ensureActive()
                val currentEnterpriseState = enterpriseRepository.currentState()
                // Only commit the response if the request still matches the latest scope.
                val currentEnterprisePlanRequestKey = enterprisePlanRequestKey.copy(
                    isForeground = currentIsForeground,
                    isLoggedIn = authRepository.isLoggedIn,
                    allowPlanRecovery = currentAllowPlanRecovery,
                    enterpriseGeneration = currentEnterpriseState.generation,
                    accountSelection = currentEnterpriseState.accountSelection,
                    hasEnterprise = currentEnterpriseState.hasEnterprise,
                    isEnterpriseMember = currentEnterpriseState.isEnterprise,
                    isRemovedFromEnterprise = currentEnterpriseState.isRemovedFromEnterprise,
                    sessionGeneration = authRepository.accountSessionState.value.generation,
                    enterpriseId = currentEnterpriseState.enterpriseInfo?.enterpriseId.orEmpty(),
                    organizationId = currentEnterpriseState.currentOrg?.organizationId,
                )
                // refreshKey is copied unchanged, so only the live state, session and flags can
                // make the keys differ. Example: a logout during the fetch turns isLoggedIn false,
                // and the response is dropped.
                if (
                    shouldCommitEnterprisePlanSnapshotResponse(
                        responseKey = enterprisePlanRequestKey,
                        activeKey = activeEnterprisePlanSnapshotRequestKey.value,
                    ) && enterprisePlanRequestKey == currentEnterprisePlanRequestKey
                ) {
                    // A failed fetch leaves any earlier snapshot for the same scope in place.
                    if (snapshot.isSuccess) {
                        enterprisePlanSnapshot.value = snapshot.getOrNull()
                        enterprisePlanSnapshotRequestKey.value = enterprisePlanRequestKey
                    }
                }
            }
        } finally {
            // A newer run of the effect may already have set its own active key, so only this
            // run's own key is cleared.
            if (activeEnterprisePlanSnapshotRequestKey.value == enterprisePlanRequestKey) {
                activeEnterprisePlanSnapshotRequestKey.value = null
            }
        }
    }

    // Outside the committed scope, the gate decision gets null instead of a stale snapshot.
    val routeScopedEnterprisePlanSnapshot = if (
        enterprisePlanRequestKey.hasSameAccountScope(enterprisePlanSnapshotRequestKey.value)
    ) {
        enterprisePlanSnapshot.value
    } else {
        null
    }
    // nowMillisProvider is read on every composition, so time-based decisions are recomputed only
    // when something recomposes.
    val gateDecision = enterpriseGateDecisionForRoute(
        enterpriseState,
        isAuthenticated,
        isLoggedIn,
        allowPlanRecovery,
        isRootUserState.value,
        routeScopedEnterprisePlanSnapshot,
        nowMillisProvider(),
    )
    val gateLoading = isRestoringEnterprise.value
    // Example: requested true while loading gives true, which hides the loading overlay. After
    // loading ends it gives false again.
    val shouldKeepContentVisibleWhileLoading =
        shouldKeepEnterpriseGateContentVisible(
            requested = keepContentVisibleWhileLoading,
            gateLoading = gateLoading,
        )

    val presentation = when {
        // The full failure screen appears only when nothing has been loaded. Errors that occur
        // with state already loaded are shown as a toast further below.
        errorMessage.value != null && enterpriseRepository.currentState() == EnterpriseState() -> {
            enterpriseGateFailurePresentation(
                title = "企业空间初始化失败",
                description = "请检查网络后重试",
            )
        }
        gateDecision.blockReason != null -> {
            enterpriseGateBlockingPresentation(
                reason = gateDecision.blockReason ?: error("unreachable"),
                isTeam = gateDecision.isTeam,
                isRootUser = gateDecision.isRootUser,
            )
        }
        else -> null
    }
    // The content is always hosted, and the trailing lambda draws any overlay above it.
    EnterpriseGateContentHost(content = content) {
        // Example: when content is kept visible while loading and there is no presentation, no
        // overlay appears. When loading has finished and there is no presentation, the overlay
        // branch runs but draws nothing.
        if (
            allowPersonalFallback &&
            shouldPresentEnterpriseGateOverlay(
                isLoggedIn = isAuthenticated,
                keepContentVisibleWhileLoading = shouldKeepContentVisibleWhileLoading,
                hasBlockingPresentation = presentation != null,
            )
        ) {
            if (presentation != null) {
                EnterpriseBlockingState(
                    presentation = presentation,
                    enterpriseName = enterpriseState.enterpriseInfo?.name,
                    enterpriseIconUri = enterpriseState.enterpriseInfo?.iconUri,
                    onAction = { action ->
                        when (action) {
                            EnterpriseGateActionType.Retry -> {
                                // Changing refreshKey restarts the load effect with a forced
                                // loading refresh. It also changes the plan request key and so
                                // restarts the snapshot fetch.
                                refreshKey.intValue += 1
                            }
                            EnterpriseGateActionType.Logout -> {
                                // Launched in the composition's scope, so the logout coroutine is
                                // cancelled if this composable leaves composition.
                                logout(
                                    scope = scope,
                                    onManualLogoutStarted = onManualLogoutStarted,
                                    authRepository = authRepository,
                                    enterpriseRepository = enterpriseRepository,
                                    onLogoutSuccess = onLogoutSuccess,
                                )
                            }
                            EnterpriseGateActionType.SelectPersonalAccount -> onSelectPersonalAccount()
                            EnterpriseGateActionType.SubscribeTeam -> onSubscribeTeam()
                            EnterpriseGateActionType.OpenAllOrganizations -> onOpenOrganizationManage("all")
                            EnterpriseGateActionType.OpenJoinedOrganizations -> onOpenOrganizationManage("joined")
                        }
                    },
                )
            } else if (gateLoading) {
                EnterpriseLoading()
            }
        }
    }
    // Each distinct message is toasted once. The same message shows again only if this block
    // leaves and re-enters composition.
    if (
        allowPersonalFallback &&
        errorMessage.value != null &&
        enterpriseRepository.currentState() != EnterpriseState()
    ) {
        LaunchedEffect(errorMessage.value) {
            CozeToastManager.showError(errorMessage.value ?: "企业信息加载失败")
        }
    }
}

/**
 * Failures and timeouts both end up in errorMessage. Success clears it. The loading flag is
 * cleared in both cases.
 */
private suspend fun refreshEnterprise(
    enterpriseRepository: EnterpriseRepository,
    userInfo: UserInfo?,
    errorMessage: MutableState<String?>,
    isRestoringEnterprise: MutableState<Boolean>,
) {
    // withTimeoutOrNull gives null on timeout, which is then turned into a failure Result.
    val result = withTimeoutOrNull(EnterpriseRefreshTimeoutMillis) {
        enterpriseRepository.refresh(userInfo?.userType)
    } ?: Result.failure(IllegalStateException("企业信息加载超时，请重试"))
    if (result.isSuccess) {
        errorMessage.value = null
    }
    result.onFailure {
        errorMessage.value = it.message ?: "企业信息加载失败"
    }
    isRestoringEnterprise.value = false
}

private fun logout(
    scope: CoroutineScope,
    onManualLogoutStarted: () -> Unit,
    authRepository: AuthRepository,
    enterpriseRepository: EnterpriseRepository,
    onLogoutSuccess: () -> Unit,
) {
    // onManualLogoutStarted runs before the logout finishes. The enterprise state is reset and the
    // success callback runs only after a successful logout, and a failure only shows a toast.
    scope.launch {
        onManualLogoutStarted()
        authRepository.logout().onSuccess {
            enterpriseRepository.reset()
            onLogoutSuccess()
        }.onFailure { throwable ->
            CozeToastManager.showError(throwable.message ?: "退出登录失败")
        }
    }
}

/**
 * Returns true only when in the foreground, logged in, not removed from the organization or the
 * enterprise, and still waiting on an organization choice.
 */
internal fun shouldPollEnterprise(
    state: EnterpriseState,
    isForeground: Boolean,
    isLoggedIn: Boolean,
): Boolean =
    isForeground &&
        isLoggedIn &&
        !state.isOrgRemoved &&
        !state.isRemovedFromEnterprise &&
        state.accountSelection == EnterpriseAccountSelection.PendingOrganization

/**
 * Content stays visible only when the caller asks for it and a load is in progress.
 */
internal fun shouldKeepEnterpriseGateContentVisible(
    requested: Boolean,
    gateLoading: Boolean,
): Boolean = requested && gateLoading

/**
 * When logged out there is never an overlay. A blocking presentation is shown even when the
 * content is meant to stay visible.
 */
internal fun shouldPresentEnterpriseGateOverlay(
    isLoggedIn: Boolean,
    keepContentVisibleWhileLoading: Boolean,
    hasBlockingPresentation: Boolean,
): Boolean = isLoggedIn &&
    (hasBlockingPresentation || !keepContentVisibleWhileLoading)
