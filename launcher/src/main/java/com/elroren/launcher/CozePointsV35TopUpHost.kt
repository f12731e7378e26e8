/*
 * Builds and shows the points top-up flow. The factory joins three parts into one owner: a
 * purchase coordinator, an enterprise policy owner, and an account binding. A coroutine on the
 * owner scope reruns the account binding whenever the session, enterprise state, commerce revision
 * or recovery revision changes. resolvePointsV35TopUpOpenResult checks each open request against
 * several conditions in a fixed order: a current session, matching generations, the account
 * selection, the root role, and then the cached availability. The composable host collects
 * coordinator and policy effects, shows the dialogs, and hides the top-up dialog while an
 * agreement page is active. Login and enterprise state are read from the repositories at each
 * call, not captured once.
 */
package com.elroren.launcher

import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.elroren.api.permission_api.GetVolcanoConnectInfoWithInsNameRequest
import com.elroren.api.permission_api.PermissionApiApi
import com.elroren.data.auth.LoginRepository
import com.elroren.data.commerce.CommerceModule
import com.elroren.data.enterprise.CozeEnterpriseRepository
import com.elroren.domain.auth.AccountSessionPhase
import com.elroren.domain.auth.AccountSessionSnapshot
import com.elroren.domain.auth.AuthUserType
import com.elroren.domain.auth.UserInfo
import com.elroren.domain.auth.isRootUser
import com.elroren.domain.commerce.CommercePaymentConfig
import com.elroren.domain.commerce.CommerceSnapshotScope
import com.elroren.domain.commerce.CommerceSubscriptionSnapshot
import com.elroren.domain.commerce.CurrentSubscriptionRepository
import com.elroren.domain.commerce.SubscriptionManagementChannel
import com.elroren.domain.enterprise.EnterpriseAccountSelection
import com.elroren.domain.enterprise.EnterpriseState
import com.elroren.feature.settings.PaymentErrorPresentation
import com.elroren.feature.settings.PointsV35TopUpCoordinator
import com.elroren.feature.settings.PointsV35TopUpDialog
import com.elroren.feature.settings.PointsV35TopUpEffect
import com.elroren.feature.settings.PointsV35TopUpEvent
import com.elroren.feature.settings.PointsV35TopUpReporter
import com.elroren.feature.settings.PointsV35TopUpRequest
import com.elroren.feature.settings.PointsV35TopUpType
import com.elroren.feature.settings.settingsAgreementPresentedPageConfig
import com.elroren.feature.settings.commerceActivityPresentedPageConfig
import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.runtime.appstate.CozeAppRecoveryState
import com.elroren.runtime.logger.CozeLogLevel
import com.elroren.runtime.stability.CozeStability
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.architecture.diagnostics.TransitionObserver
import com.elroren.ui.components.materialcompat.CozeAlertDialog
import com.elroren.ui.components.toast.CozeToastManager
import com.elroren.web.contract.WebError
import com.elroren.web.contract.WebResult
import com.elroren.web.presentation.WebContainerRouteBinding
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

internal const val PointsTopUpCreditBenefitType = 323
/**
 * Toast text shown when the enterprise policy emits Unavailable.
 */
private const val EnterprisePointsTopUpUnavailableMessage = "暂时无法增购积分，请稍后重试"
/**
 * Error code used to build a failed WebResult when the host has no web container to open the
 * agreement page.
 */
private const val PointsV35AgreementUnavailableCode = "web_container_unavailable"
/**
 * Toast text shown on every agreement open failure, after the failure has been reported to the
 * owner.
 */
private const val PointsV35AgreementUnavailableMessage = "无法打开付费服务协议"
private const val PointsV35AgreementUnexpectedFailureCode = "unexpected_exception"
/**
 * An organization whose edition equals this value must use the Team request type; every other
 * edition maps to Enterprise.
 */
private const val PointsV35CozeTeamEdition = "CozeTeam"

/**
 * Every coroutine the parts launch runs on ownerScope. repositoryGeneration is fixed for the
 * owner's lifetime, while accountContextGenerationProvider is called again at each check, so later
 * calls see the newest generation.
 */
internal fun createCozePointsV35TopUpOwner(
    ownerScope: CoroutineScope,
    runtime: CozeRuntimeDepend,
    platform: String,
    enterpriseRepository: CozeEnterpriseRepository,
    currentSubscriptionRepository: CurrentSubscriptionRepository,
    commerceSnapshots: StateFlow<CommerceSubscriptionSnapshot>,
    recoverySignals: StateFlow<CozeAppRecoveryState>,
    permissionApi: PermissionApiApi,
    accountContextGenerationProvider: () -> Long,
    repositoryGeneration: Long,
    commerceDiagnosticService: CozeCommerceDiagnosticService,
    transitionObserver: TransitionObserver,
    actionExecution: ActionExecutionContract?,
    stability: CozeStability?
): CozePointsV35TopUpOwner {
    // The coordinator reads this through a lambda at use time, so a config that the account
    // binding writes later still applies to purchases made after it.
    val paymentConfigState = MutableStateFlow(CommercePaymentConfig())
    // The purchase path reads the user id and account generation from LoginRepository when it
    // runs, not when the owner is built.
    val coordinator = PointsV35TopUpCoordinator(
        scope = ownerScope,
        loadSkus = { CommerceModule.getCreditTopUpSkus() },
        purchase = createCozePointsV35TopUpPurchase(
            commerceRepository = CommerceModule,
            commerceDiagnosticService = commerceDiagnosticService,
            runtime = runtime,
            platform = platform,
            userIdProvider = { LoginRepository.accountSessionState.value.scope?.userId.orEmpty().trim() },
            accountGenerationProvider = { LoginRepository.accountSessionState.value.generation },
            repositoryGenerationProvider = { repositoryGeneration }
        ),
        transitionObserver = transitionObserver,
        reporter = object : PointsV35TopUpReporter {
            // Each coordinator event is passed to the runtime tracker unchanged, using the event's
            // own name and properties.
            override suspend fun report(event: PointsV35TopUpEvent) {
                runtime.tracker.track(event.eventName, event.properties)
            }
        },
        actionExecution = actionExecution,
        paymentConfig = { paymentConfigState.value }
    )
    // Holds the default value until the account binding writes an availability for the current
    // account.
    val eligibilityState = MutableStateFlow(CozePointsV35TopUpAvailability())
    // The policy builds a fresh account snapshot for each request, from the enterprise state and
    // the context generation at that moment.
    val enterprisePolicy = CozeEnterprisePointsTopUpPolicyOwner(
        scope = ownerScope,
        accountSnapshot = { request ->
            enterprisePointsTopUpAccountSnapshot(
                request,
                enterpriseRepository.state.value,
                accountContextGenerationProvider()
            )
        },
        loadManagementChannel = {
            val commerceScope = enterprisePointsTopUpCommerceScope(
                LoginRepository.accountSessionState.value,
                enterpriseRepository.state.value,
                accountContextGenerationProvider(),
                repositoryGeneration
            )
            if (commerceScope == null) {
                // Having no usable commerce scope is reported as a successful Unknown channel, not
                // as a failure, so no subscription request is made.
                Result.success(EnterprisePointsTopUpManagementChannel.Unknown)
            } else {
                // Only the subscription's root channel matters here; a failed subscription load
                // stays a failed Result.
                currentSubscriptionRepository
                    .getCurrentSubscription(commerceScope)
                    .map { it.rootChannel.toEnterprisePointsTopUpManagementChannel() }
            }
        },
        loadVolcanoIdentity = {
            permissionApi.getVolcanoConnectInfoWithInsName(
                GetVolcanoConnectInfoWithInsNameRequest()
            ).mapCatching { response ->
                if (response.code != null && response.code != 0.0) {
                    // A non-null response code other than 0.0 is treated as an error. The server
                    // message (or an empty string) becomes the exception text, and mapCatching
                    // turns the throw into a failed Result.
                    throw IllegalStateException(response.msg.orEmpty())
                }
                // If the connect info or the account is missing, both ids become empty strings
                // rather than causing a failure.
                val account = response.volcanoConnectInfoWithInsName?.volcanoAccountInfo
                VolcanoPointsTopUpIdentity(
                    instanceId = account?.instanceId.orEmpty(),
                    userId = account?.userId.orEmpty()
                )
            }
        },
        openGlobalPanel = coordinator::open,
        reportFailure = { issue, throwable ->
            runtime.logger.log(
                CozeLogLevel.Warn,
                "CozePointsTopUp",
                "Enterprise points top-up unavailable: stage=$issue error=${throwable?.let { it::class.simpleName }.orEmpty()}"
            )
        }
    )
    // Each session, enterprise, commerce-revision or recovery-revision change refreshes
    // availability for the current account; a newer input cancels the refresh still running.
    val accountBinding = PointsV35TopUpAccountBinding(
        enterprisePolicy = enterprisePolicy,
        accountContextGenerationProvider = accountContextGenerationProvider,
        mutableAvailability = eligibilityState,
        coordinator = coordinator,
        enterpriseRepository = enterpriseRepository,
        stability = stability,
        paymentConfig = paymentConfigState
    )
    // The two revision flows are deduplicated before the combine, and the combined input is
    // deduplicated again, so an equal input never restarts the binding. The Job is handed to the
    // owner so the owner can cancel it.
    val accountBindingJob = ownerScope.launch {
        combine(
            LoginRepository.accountSessionState,
            enterpriseRepository.state,
            PointsV35TopUpCommerceRevisionFlow(commerceSnapshots).distinctUntilChanged(),
            PointsV35TopUpRecoveryRevisionFlow(recoverySignals).distinctUntilChanged(),
            ::combineEligibilityInput
        ).distinctUntilChanged().collectLatest { input -> accountBinding(input) }
    }
    // resolveOpenRequest reads the live session, the cached profile, the enterprise state and the
    // current availability at each call.
    return CozePointsV35TopUpOwner(
        coordinator = coordinator,
        enterprisePolicy = enterprisePolicy,
        availability = eligibilityState.asStateFlow(),
        resolveOpenRequest = { request ->
            resolvePointsV35TopUpOpenResult(
                request = request,
                session = LoginRepository.accountSessionState.value,
                cachedUserInfo = LoginRepository.cachedUserInfo,
                enterpriseState = enterpriseRepository.state.value,
                accountContextGeneration = accountContextGenerationProvider(),
                availability = eligibilityState.value
            )
        },
        reportAgreementOpenFailure = { statusCode, throwable ->
            // Logging failures are ignored; cancellation still propagates.
            try {
                runtime.logger.log(
                    level = CozeLogLevel.Warn,
                    tag = "CozePointsTopUp",
                    message = "Points top-up agreement open failed: code=$statusCode",
                    throwable = throwable
                )
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
            }
        },
        accountBindingJob = accountBindingJob
    )
}

/**
 * True only for Accepted. InvalidScope, PermissionDenied, EligibilityLoading and
 * PurchaseUnavailable all become false.
 */
internal fun canOpenPointsV35TopUp(
    request: PointsV35TopUpRequest,
    session: AccountSessionSnapshot,
    cachedUserInfo: UserInfo?,
    enterpriseState: EnterpriseState,
    accountContextGeneration: Long,
    availability: CozePointsV35TopUpAvailability
): Boolean = resolvePointsV35TopUpOpenResult(
    request = request,
    session = session,
    cachedUserInfo = cachedUserInfo,
    enterpriseState = enterpriseState,
    accountContextGeneration = accountContextGeneration,
    availability = availability
) == CozePointsV35TopUpOpenResult.Accepted

/**
 * Checks run from broadest to narrowest. A scope mismatch returns InvalidScope before the role is
 * checked, and the role is checked before availability, so a non-root user in a wrong scope sees
 * InvalidScope.
 */
internal fun resolvePointsV35TopUpOpenResult(
    request: PointsV35TopUpRequest,
    session: AccountSessionSnapshot,
    cachedUserInfo: UserInfo?,
    enterpriseState: EnterpriseState,
    accountContextGeneration: Long,
    availability: CozePointsV35TopUpAvailability
): CozePointsV35TopUpOpenResult {
    // The user id is trimmed, and a blank id fails isCurrentPointsV35Session. For example, an id
    // of "  " gives InvalidScope.
    val userId = session.scope?.userId.orEmpty().trim()
    // If the enterprise state was produced under an older account context generation, or the
    // organization is not yet initialized, the request is rejected as out of scope.
    if (!isCurrentPointsV35Session(session, userId) ||
        enterpriseState.generation != accountContextGeneration ||
        !enterpriseState.orgInitialized
    ) {
        return CozePointsV35TopUpOpenResult.InvalidScope
    }
    val requestMatchesScope = when (val selection = enterpriseState.accountSelection) {
        // For a personal account, the session must carry no organization id, and the request must
        // be of type Person with a blank enterprise id.
        EnterpriseAccountSelection.Personal ->
            session.scope?.organizationId.isNullOrBlank() &&
                request.type == PointsV35TopUpType.Person &&
                request.enterpriseId.isBlank()
        is EnterpriseAccountSelection.Organization -> {
            val organization = selection.organization
            // Example: an organization with edition "CozeTeam" accepts only a Team request whose
            // enterpriseId equals the organization's. Any other edition accepts only Enterprise
            // requests.
            val expectedType = if (organization.edition == PointsV35CozeTeamEdition) {
                PointsV35TopUpType.Team
            } else {
                PointsV35TopUpType.Enterprise
            }
            organization.organizationId.isNotBlank() &&
                organization.enterpriseId.isNotBlank() &&
                session.scope?.organizationId == organization.organizationId &&
                request.type == expectedType &&
                request.enterpriseId == organization.enterpriseId
        }
        // An organization that is still pending or has been removed never matches, so such
        // requests always get InvalidScope.
        EnterpriseAccountSelection.PendingOrganization,
        is EnterpriseAccountSelection.Removed -> false
    }
    if (!requestMatchesScope) {
        return CozePointsV35TopUpOpenResult.InvalidScope
    }
    // Uses the session identity first, and the cached profile only when the session role is
    // Unknown.
    if (!resolvePointsV35RootUser(session.identity, cachedUserInfo, userId)) {
        return CozePointsV35TopUpOpenResult.PermissionDenied
    }
    // Availability resolved for a different account, generation or organization is a definite
    // mismatch, so it gives InvalidScope. An unresolved one that does not match is treated as
    // still loading.
    if (!availability.matchesCurrentScope(session, enterpriseState, accountContextGeneration)) {
        return if (availability.resolved) {
            CozePointsV35TopUpOpenResult.InvalidScope
        } else {
            CozePointsV35TopUpOpenResult.EligibilityLoading
        }
    }
    return when {
        // From here on the availability belongs to the current scope, so only whether it is
        // resolved and whether it allows buying are left to check.
        !availability.resolved -> CozePointsV35TopUpOpenResult.EligibilityLoading
        !availability.canBuyPoints -> CozePointsV35TopUpOpenResult.PurchaseUnavailable
        else -> CozePointsV35TopUpOpenResult.Accepted
    }
}

/**
 * All four fields must match. The session user id is trimmed before comparing. With no session
 * scope, the comparison is against null.
 */
internal fun CozePointsV35TopUpAvailability.matchesCurrentScope(
    session: AccountSessionSnapshot,
    enterpriseState: EnterpriseState,
    accountContextGeneration: Long
): Boolean = accountGeneration == session.generation &&
    this.accountContextGeneration == accountContextGeneration &&
    userId == session.scope?.userId?.trim() &&
    organizationId == enterpriseState.organizationId

// Keeps the last resolved availability while a refresh for the same account scope is in flight.
internal fun pointsV35TopUpAvailabilityWhileRefreshing(
    cached: CozePointsV35TopUpAvailability,
    unresolved: CozePointsV35TopUpAvailability
): CozePointsV35TopUpAvailability = cached.takeIf {
    // Example: if the cached value is resolved for user "u" at account generation 3 and the new
    // unresolved value has the same four fields, the cached value is kept. If the new value has
    // generation 4, the unresolved value is returned.
    it.resolved &&
        it.accountGeneration == unresolved.accountGeneration &&
        it.accountContextGeneration == unresolved.accountContextGeneration &&
        it.userId == unresolved.userId &&
        it.organizationId == unresolved.organizationId
} ?: unresolved

/**
 * Requires an Authenticated phase and a non-blank id equal to the trimmed scope id. A missing
 * identity passes the last check, but an identity with a different user id fails it.
 */
internal fun isCurrentPointsV35Session(
    session: AccountSessionSnapshot,
    userId: String = session.scope?.userId.orEmpty()
): Boolean {
    val normalizedUserId = userId.trim()
    return session.phase == AccountSessionPhase.Authenticated &&
        normalizedUserId.isNotEmpty() &&
        session.scope?.userId?.trim() == normalizedUserId &&
        (session.identity?.userId?.trim()?.let { it == normalizedUserId } ?: true)
}

/**
 * Grants root only to a non-blank user id. A session identity whose id differs from that user id
 * denies the request even when the cached profile says root.
 */
internal fun resolvePointsV35RootUser(
    sessionIdentity: UserInfo?,
    cachedUserInfo: UserInfo?,
    userId: String
): Boolean {
    val normalizedUserId = userId.trim()
    if (normalizedUserId.isEmpty()) {
        return false
    }
    if (sessionIdentity != null && sessionIdentity.userId.trim() != normalizedUserId) {
        return false
    }
    // Takes userRole unless it is Unknown, and in that case derives the role from the wire
    // userType. With no identity at all, the role stays Unknown.
    val sessionRole = sessionIdentity
        ?.let { it.userRole.takeIf { role -> role != AuthUserType.Unknown } ?: AuthUserType.fromWireUserType(it.userType) }
        ?: AuthUserType.Unknown
    return when (sessionRole) {
        AuthUserType.Root -> true
        // An unknown session role falls back to the cached profile of the same user.
        AuthUserType.Unknown -> cachedUserInfo
            ?.takeIf { it.userId.trim() == normalizedUserId }
            ?.isRootUser == true
        // An explicit Basic role denies access and never falls back to the cached profile.
        AuthUserType.Basic -> false
    }
}

/**
 * The first flag is true only for a current session whose enterprise state matches the context
 * generation, is initialized, and has an organization selected. The second flag is the root check.
 * The remaining fields are passed as empty strings when absent.
 */
private fun enterprisePointsTopUpAccountSnapshot(
    request: PointsV35TopUpRequest,
    enterpriseState: EnterpriseState,
    accountContextGeneration: Long
): EnterprisePointsTopUpAccountSnapshot {
    val session = LoginRepository.accountSessionState.value
    val userId = session.scope?.userId.orEmpty().trim()
    val cachedUserInfo = LoginRepository.cachedUserInfo
    // The organization fields come from selectedOrganization, which can be null even when the
    // selection checks above fail or pass separately.
    val selectedOrganization = enterpriseState.selectedOrganization
    return EnterprisePointsTopUpAccountSnapshot(
        isCurrentPointsV35Session(session, userId) &&
            enterpriseState.generation == accountContextGeneration &&
            enterpriseState.orgInitialized &&
            enterpriseState.accountSelection is EnterpriseAccountSelection.Organization,
        resolvePointsV35RootUser(session.identity, cachedUserInfo, userId),
        session.generation,
        enterpriseState.generation,
        session.scope?.organizationId.orEmpty(),
        selectedOrganization?.organizationId.orEmpty(),
        selectedOrganization?.enterpriseId.orEmpty(),
        request.enterpriseId,
        selectedOrganization?.edition.orEmpty()
    )
}

/**
 * Returns null unless the session and the selected organization line up completely. A null scope
 * makes loadManagementChannel report Unknown.
 */
private fun enterprisePointsTopUpCommerceScope(
    session: AccountSessionSnapshot,
    enterpriseState: EnterpriseState,
    accountContextGeneration: Long,
    repositoryGeneration: Long
): CommerceSnapshotScope? {
    val userId = session.scope?.userId.orEmpty().trim()
    // With no selected organization, no scope can be built.
    val selectedOrganization = enterpriseState.selectedOrganization ?: return null
    // The session's organization id must equal the selected organization's id, and both the
    // organization id and the enterprise id must be non-blank.
    if (!isCurrentPointsV35Session(session, userId) ||
        session.scope?.organizationId != selectedOrganization.organizationId ||
        enterpriseState.generation != accountContextGeneration ||
        !enterpriseState.orgInitialized ||
        enterpriseState.accountSelection !is EnterpriseAccountSelection.Organization ||
        selectedOrganization.organizationId.isBlank() ||
        selectedOrganization.enterpriseId.isBlank()
    ) {
        return null
    }
    // Stamped with both generations, so the commerce lookup is tied to the account context and the
    // repository instance it was built under.
    return CommerceSnapshotScope(
        userId,
        selectedOrganization.organizationId,
        true,
        selectedOrganization.enterpriseId,
        accountContextGeneration,
        repositoryGeneration
    )
}

/**
 * Apple Pay, native pay, redemption and other channels all count as Standard. Only LarkCrm and
 * Unknown keep their own cases.
 */
private fun SubscriptionManagementChannel.toEnterprisePointsTopUpManagementChannel(): EnterprisePointsTopUpManagementChannel =
    when (this) {
        SubscriptionManagementChannel.ApplePay,
        SubscriptionManagementChannel.NativePay,
        SubscriptionManagementChannel.Redemption,
        SubscriptionManagementChannel.Other -> EnterprisePointsTopUpManagementChannel.Standard
        SubscriptionManagementChannel.LarkCrm -> EnterprisePointsTopUpManagementChannel.LarkCrm
        SubscriptionManagementChannel.Unknown -> EnterprisePointsTopUpManagementChannel.Unknown
    }

/**
 * Renders the dialogs and consumes effects for an owner built by createCozePointsV35TopUpOwner.
 * The top-up dialog itself is driven by the coordinator.
 */
@Composable
internal fun CozePointsV35TopUpHost(
    owner: CozePointsV35TopUpOwner,
    webContainer: WebContainerRouteBinding?,
    onOpenUpgrade: () -> Unit
) {
    val coordinator = owner.coordinator
    val scope = rememberCoroutineScope()
    // Rebuilt when the owner or the web container changes. Without a container, opening returns a
    // Failed HostFailed result, which leads to onFailure.
    val agreementSessionController = remember(owner, webContainer) {
        CozePointsV35TopUpAgreementSession(
            openPage = {
                webContainer?.open(settingsAgreementPresentedPageConfig(it))
                    ?: WebResult.Failed(
                        WebError.HostFailed(PointsV35AgreementUnavailableCode)
                    )
            },
            onFailure = { code, throwable ->
                owner.reportAgreementOpenFailure(code, throwable)
                CozeToastManager.showError(PointsV35AgreementUnavailableMessage)
            }
        )
    }
    // Collected with lifecycle awareness, so values are only gathered while the host's lifecycle
    // is at least started.
    val hasActiveAgreement by agreementSessionController.active.collectAsStateWithLifecycle()
    // True while the policy reports a Lark CRM block. Dismissal goes back through the policy, not
    // local state.
    val larkCrmPointsTopUpBlocked by owner.enterprisePolicy.larkCrmBlocked.collectAsStateWithLifecycle()
    // Null means no payment error alert is showing. Each new PaymentFailed replaces the shown
    // presentation.
    val paymentErrorState = remember { mutableStateOf<PaymentErrorPresentation?>(null) }
    // Only PaymentFailed effects are handled here. Other coordinator effects are
    // collected and dropped.
    LaunchedEffect(coordinator) {
        coordinator.effects.collect { effect ->
            if (effect is PointsV35TopUpEffect.PaymentFailed) {
                paymentErrorState.value = effect.presentation
            }
        }
    }
    // Restarts when the web container changes. If no container is bound, an OpenExternal effect
    // has no visible result.
    LaunchedEffect(owner.enterprisePolicy, webContainer) {
        owner.enterprisePolicy.effects.collect { effect ->
            when (effect) {
                EnterprisePointsTopUpHostEffect.Unavailable ->
                    CozeToastManager.showError(EnterprisePointsTopUpUnavailableMessage)
                is EnterprisePointsTopUpHostEffect.OpenExternal ->
                    webContainer?.open(commerceActivityPresentedPageConfig(effect.url))
            }
        }
    }
    // Ignores the first argument. The open runs on the composition scope, so leaving the
    // composition cancels a pending open. The trailing let turns the Job into Unit to fit the
    // callback type.
    val submitAgreement = remember(scope, agreementSessionController) {
        { _: String, url: String ->
            scope.launch {
                agreementSessionController.open(url)
            }
                .let { }
        }
    }

    // The dialog stays hidden while an agreement session reports active.
    PointsV35TopUpDialog(
        coordinator = coordinator,
        onOpenUpgrade = onOpenUpgrade,
        visible = !hasActiveAgreement,
        onOpenAgreement = submitAgreement
    )
    // Both an outside dismissal and the confirm button clear the error, which removes the alert on
    // the next recomposition.
    val pointsPaymentError = paymentErrorState.value
    if (pointsPaymentError != null) {
        CozeAlertDialog(
            onDismissRequest = { paymentErrorState.value = null },
            confirmButton = {
                TextButton(onClick = { paymentErrorState.value = null }) {
                    Text(pointsPaymentError.confirmText)
                }
            },
            title = { Text(pointsPaymentError.title) },
            text = { Text(pointsPaymentError.message) }
        )
    }
    // Visibility follows the policy flow, so the dialog closes once dismissLarkCrmBlock changes
    // that flow.
    CozeLarkCrmPointsTopUpBlockDialog(
        isVisible = larkCrmPointsTopUpBlocked,
        onDismiss = owner.enterprisePolicy::dismissLarkCrmBlock
    )
}

/**
 * Warm-up requires all three conditions. Any single false value, such as a non-root user, skips
 * it.
 */
internal fun shouldWarmUpPointsV35TopUp(
    authenticated: Boolean,
    isRootUser: Boolean,
    canBuyPoints: Boolean
): Boolean = authenticated && isRootUser && canBuyPoints
