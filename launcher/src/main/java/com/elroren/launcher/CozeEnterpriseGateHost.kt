/*
 * Decides, from route strings and enterprise state, whether the enterprise gate is mounted, which
 * routes may pass through it, and whether a short-lived bypass still holds after an organization
 * switch. Route checks strip any query and fragment before comparing paths, and read query values
 * with a small local parser. The plan snapshot provider wires a repository to the trade API, the
 * transition observer and the diagnostics reporter, and hands the gate one suspending loader. Both
 * diagnostic reporters send a stability event and a log line, swallowing their failures while
 * still rethrowing cancellation.
 */
package com.elroren.launcher

import com.elroren.api.trade.TradeApi
import com.elroren.data.commerce.CommerceAccountContext
import com.elroren.data.enterprise.CozeEnterprisePlanSnapshotRepository
import com.elroren.data.enterprise.EnterprisePlanSnapshotBusinessException
import com.elroren.data.enterprise.EnterprisePlanSnapshotDiagnostic
import com.elroren.data.enterprise.EnterprisePlanSnapshotScope
import com.elroren.data.enterprise.EnterprisePlanSnapshotTransition
import com.elroren.data.enterprise.EnterpriseRefreshDiagnostic
import com.elroren.domain.commerce.SubscriptionVersionTab
import com.elroren.domain.enterprise.EnterpriseAccountSelection
import com.elroren.domain.enterprise.EnterprisePlanSnapshot
import com.elroren.domain.enterprise.EnterpriseState
import com.elroren.runtime.logger.CozeLogLevel
import com.elroren.runtime.logger.CozeLogger
import com.elroren.runtime.network.toCozeNetworkError
import com.elroren.runtime.stability.CozeStability
import com.elroren.runtime.stability.StabilityCustomEvent
import com.elroren.runtime.stability.StabilityStream
import com.elroren.ui.architecture.diagnostics.TransitionDescriptor
import com.elroren.ui.architecture.diagnostics.TransitionObserver
import com.elroren.ui.architecture.diagnostics.TransitionOutcome

import java.util.concurrent.CancellationException

internal const val EnterpriseGateBypassWindowMillis: Long = 5_000L
internal const val EnterpriseRefreshDiagnosticEvent = "enterprise_list_refresh_failed"
internal const val EnterprisePlanSnapshotDiagnosticEvent = "enterprise_plan_snapshot_load"
/**
 * Passed as the source when building the recovery route and expected as the raw "from" query value
 * when checking it, so both sides share this one string.
 */
internal const val EnterprisePlanRecoveryFrom = "forzen_page"

/**
 * The path is compared without its query or fragment, so "share?id=1#top" counts as "share" and
 * the gate is not mounted; authentication routes are also excluded.
 */
fun shouldMountEnterpriseGate(route: String): Boolean {
    val normalizedRoute = route.substringBefore('?').substringBefore('#')
    return !isCozeAuthenticationRoute(normalizedRoute) &&
        normalizedRoute !in enterpriseGatePublicShareRoutes
}

private val enterpriseGatePublicShareRoutes = setOf(
    "share",
    "share-session",
    "share-product",
)

/**
 * A pending request keeps the route visible in any phase, while the Switching phase keeps it
 * visible even with no request pending.
 */
internal fun shouldKeepCurrentRouteVisibleDuringAccountScopeSwitch(
    phase: AccountScopeSwitchPhase,
    requestPending: Boolean,
): Boolean {
    return requestPending || phase == AccountScopeSwitchPhase.Switching
}

/**
 * A null, empty or whitespace-only displayed route falls back to the root route.
 */
internal fun enterpriseGateRoute(
    rootRoute: String,
    displayedRoute: String?,
): String {
    return displayedRoute?.takeIf(String::isNotBlank) ?: rootRoute
}

/**
 * Only an exact path match passes, so "settings/organization-manage?tab=a" is allowed but
 * "settings/organization-manage/x" is not.
 */
internal fun allowsOrganizationManagementThroughEnterpriseGate(route: String): Boolean {
    return route.substringBefore('?').substringBefore('#') == "settings/organization-manage"
}

/**
 * All three checks must hold, and query parameters may come in any order; values are compared as
 * written, with no URL decoding.
 */
internal fun allowsPlanRecoveryThroughEnterpriseGate(route: String): Boolean {
    val path = route.substringBefore('?').substringBefore('#')
    return path == "settings/subscription" &&
        route.queryValue("from") == EnterprisePlanRecoveryFrom &&
        route.queryValue("default_version_tab") == SubscriptionVersionTab.Team.wireValue
}

/**
 * The extra parameters are joined with "&", so the base route is expected to carry a query
 * already; returnRoute is encoded so its own "?" and "&" cannot split the outer query.
 */
internal fun enterpriseGateOrganizationManageRoute(
    defaultTab: String,
    returnRoute: String,
): String {
    return CozeRoutes.organizationManage(defaultTab, true) +
        "&launchSource=${routeEncode(OrganizationManageLaunchSource.EnterpriseGate.wireValue)}" +
        "&returnRoute=${routeEncode(returnRoute)}"
}

internal fun enterprisePlanRecoveryRoute(): String {
    return cozeSubscriptionDetailRoute(
        EnterprisePlanRecoveryFrom,
        SubscriptionVersionTab.Team,
    )
}

/**
 * Both the switch destination and the committed route must normalize to the More root route; a
 * match on only one returns false.
 */
internal fun shouldBypassEnterpriseGateAfterOrganizationSwitch(
    destination: OrganizationAccountScopeSwitchDestination,
    committedRoute: String,
): Boolean {
    val moreRoute = cozeRootRoute(CozeRootTab.More)
    return normalizeCozeRootRoute(destination.toRoute()) == moreRoute &&
        normalizeCozeRootRoute(committedRoute) == moreRoute
}

/**
 * Checks run cheapest first, and any failure ends the bypass: no bypass, a different route, expiry
 * reached, a changed account generation, enterprise state from a newer generation, or definite
 * loss of authority. With expiresAt 10_000, now 9_999 can pass but now 10_000 cannot.
 */
internal fun shouldBypassEnterpriseGateForRoute(
    route: String,
    bypass: EnterpriseGateBypass?,
    currentAccountGeneration: Long,
    enterpriseState: EnterpriseState,
    nowMonotonicMillis: Long,
): Boolean {
    val currentBypass = bypass ?: return false
    if (normalizeCozeRootRoute(route) != normalizeCozeRootRoute(currentBypass.route)) return false
    if (nowMonotonicMillis >= currentBypass.expiresAtMonotonicMillis) return false
    if (currentAccountGeneration != currentBypass.targetAccountGeneration) return false
    if (enterpriseState.generation > currentBypass.targetAccountGeneration) return false
    return !enterpriseState.hasDefinitiveAuthorityLoss()
}

internal fun shouldClearEnterpriseGateBypass(
    route: String?,
    bypass: EnterpriseGateBypass?,
    currentAccountGeneration: Long,
    enterpriseState: EnterpriseState,
    nowMonotonicMillis: Long,
): Boolean {
    // A null route is checked as the empty string, so a bypass tied to a real route is cleared
    // when no route is shown.
    return bypass != null &&
        !shouldBypassEnterpriseGateForRoute(
            route = route.orEmpty(),
            bypass = bypass,
            currentAccountGeneration = currentAccountGeneration,
            enterpriseState = enterpriseState,
            nowMonotonicMillis = nowMonotonicMillis,
        )
}

/**
 * Any one of the three signals counts, even while the bypass is otherwise valid.
 */
private fun EnterpriseState.hasDefinitiveAuthorityLoss(): Boolean {
    return isOrgRemoved ||
        isRemovedFromEnterprise ||
        accountSelection is EnterpriseAccountSelection.Removed
}

internal fun createEnterprisePlanSnapshotProvider(
    tradeApi: TradeApi,
    accountContextProvider: () -> CommerceAccountContext?,
    loginGenerationProvider: () -> Long,
    accountGenerationProvider: () -> Long,
    isActive: () -> Boolean,
    transitionObserver: TransitionObserver,
    stability: CozeStability?,
    logger: CozeLogger,
): suspend () -> Result<EnterprisePlanSnapshot> {
    val repository = CozeEnterprisePlanSnapshotRepository(
        {
            // The scope is rebuilt on each read, taking fresh generations; a null context or a
            // non-organization account gives no scope, and a blank account id is passed on as
            // null.
            accountContextProvider()
                ?.takeIf(CommerceAccountContext::isOrganization)
                ?.let { account ->
                    EnterprisePlanSnapshotScope(
                        loginGenerationProvider(),
                        accountGenerationProvider(),
                        account.accountId.takeIf(String::isNotBlank),
                        account.enterpriseId,
                    )
                }
        },
        isActive,
        { scope ->
            tradeApi.getEnterprisePlanSnapshot(
                scope.organizationAccountId,
                scope.enterpriseId,
            )
        },
        { transition ->
            transitionObserver.record(transition.toGateTransitionDescriptor())
        },
        { diagnostic ->
            reportEnterprisePlanSnapshotDiagnostic(
                diagnostic = diagnostic,
                stability = stability,
                logger = logger,
            )
        },
    )
    // Every call of the returned function goes through this one repository. Without an account
    // or space the repository has no snapshot, which the gate reads as the empty one.
    return { repository.load().map { it ?: EnterprisePlanSnapshot() } }
}

/**
 * Only the two known outcome strings map to their own outcomes; every other string, including
 * unexpected ones, is recorded as APPLIED.
 */
internal fun EnterprisePlanSnapshotTransition.toGateTransitionDescriptor(): TransitionDescriptor {
    return TransitionDescriptor(
        "enterprise_plan_snapshot",
        1,
        null,
        fromState,
        event,
        toState,
        when (outcome) {
            "ignored_stale" -> TransitionOutcome.IGNORED_STALE
            "rejected_invalid" -> TransitionOutcome.REJECTED_INVALID
            else -> TransitionOutcome.APPLIED
        },
        revision,
        requestGeneration,
        accountGeneration,
        flags,
    )
}

internal fun reportEnterprisePlanSnapshotDiagnostic(
    diagnostic: EnterprisePlanSnapshotDiagnostic,
    stability: CozeStability?,
    logger: CozeLogger,
) {
    // Converted once up front and used only for the stability event's error kind and request id;
    // the log line uses the raw cause.
    val networkError = diagnostic.cause?.toCozeNetworkError()
    // Diagnostics are best effort: failures are swallowed, cancellation is not.
    if (stability != null) {
        try {
            stability.reportEvent(
                event = StabilityCustomEvent(
                    name = EnterprisePlanSnapshotDiagnosticEvent,
                    stream = StabilityStream.DIAGNOSTIC,
                    samplingKey = "enterprise_plan_snapshot",
                    metrics = mapOf(
                        "attempt" to diagnostic.attempt,
                        "request_generation" to diagnostic.requestGeneration,
                        "account_generation" to diagnostic.accountGeneration,
                        "retry_delay_ms" to diagnostic.retryDelayMillis,
                    ),
                    categories = buildMap {
                        put("module", "enterprise")
                        put("scene", "plan_gate")
                        put("phase", "snapshot_load")
                        put("outcome", diagnostic.outcome)
                        put(
                            "error_kind",
                            when {
                                diagnostic.cause == null -> "none"
                                // A business exception is named as such before any network
                                // classification; other causes use the network error kind in lower
                                // case, or "unknown" when it has none.
                                diagnostic.cause is EnterprisePlanSnapshotBusinessException -> "business"
                                else -> networkError?.kind?.name?.lowercase() ?: "unknown"
                            },
                        )
                        // The request id is added only when present and is cut to 128 characters.
                        networkError?.trace?.requestId?.let { put("request_id", it.take(128)) }
                    },
                ),
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
        }
    }
    // Logging runs whether or not a stability sink exists, at Info when there is no cause and Warn
    // otherwise.
    try {
        logger.log(
            if (diagnostic.cause == null) CozeLogLevel.Info else CozeLogLevel.Warn,
            "EnterprisePlanSnapshot",
            "event=$EnterprisePlanSnapshotDiagnosticEvent " +
                "outcome=${diagnostic.outcome} attempt=${diagnostic.attempt} " +
                "request_generation=${diagnostic.requestGeneration} " +
                "account_generation=${diagnostic.accountGeneration}",
            diagnostic.cause,
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
    }
}

/**
 * Each call counts as exactly one failure and is always logged at Warn; events are sampled by
 * protocol reason when there is one, otherwise by error kind.
 */
internal fun reportEnterpriseRefreshDiagnostic(
    diagnostic: EnterpriseRefreshDiagnostic,
    stability: CozeStability?,
    logger: CozeLogger,
) {
    if (stability != null) {
        try {
            stability.reportEvent(
                event = StabilityCustomEvent(
                    name = EnterpriseRefreshDiagnosticEvent,
                    stream = StabilityStream.DIAGNOSTIC,
                    samplingKey = diagnostic.protocolReason ?: diagnostic.errorKind,
                    metrics = mapOf(
                        "failure_count" to 1L,
                        "request_generation" to diagnostic.requestGeneration,
                    ),
                    categories = buildMap {
                        put("event_version", "1")
                        put("module", "enterprise")
                        put("scene", "account_scope")
                        put("phase", diagnostic.phase)
                        put("outcome", diagnostic.outcome)
                        put("error_kind", diagnostic.errorKind)
                        // The category is left out when there is no protocol reason, while the log
                        // line below prints "null" in that case.
                        diagnostic.protocolReason?.let { put("protocol_reason", it) }
                    },
                ),
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
        }
    }
    try {
        logger.log(
            CozeLogLevel.Warn,
            "EnterpriseRefresh",
            "event=$EnterpriseRefreshDiagnosticEvent outcome=${diagnostic.outcome} " +
                "phase=${diagnostic.phase} request_generation=${diagnostic.requestGeneration} " +
                "error_kind=${diagnostic.errorKind} protocol_reason=${diagnostic.protocolReason}",
            diagnostic.cause,
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
    }
}

/**
 * A Result can hold a CancellationException as its failure; rethrowing it lets coroutine
 * cancellation propagate instead of reaching the gate as a failed load.
 */
internal suspend fun loadEnterprisePlanSnapshotForGate(
    provider: suspend () -> Result<EnterprisePlanSnapshot>,
): Result<EnterprisePlanSnapshot> {
    val result = provider()
    if (result.exceptionOrNull() is CancellationException) throw result.exceptionOrNull()!!
    return result
}

/**
 * Text before "?" is ignored and the first parameter with a matching name wins, so
 * "a?from=x&from=y#f" gives "x"; a bare "from" with no "=" gives "", and a missing name or a route
 * with no "?" gives null.
 */
private fun String.queryValue(name: String): String? {
    return substringAfter('?', "")
        .substringBefore('#')
        .split('&')
        .firstOrNull { it.substringBefore('=') == name }
        ?.substringAfter('=', "")
}
