/*
 * Builds and parses the navigation routes for the points page and its usage-detail page, and hosts
 * the two composable routes that draw them. The builders map enums to wire values and pass
 * key/value pairs through pointsV35RouteQuery, which drops blank values. The parsers reverse those
 * mappings and reject detail routes that fail the same checks the builder applies. Both composable
 * routes resolve an account context from the auth session, enterprise state and a commerce
 * snapshot, and draw nothing until that context exists. The points route also drives a
 * frozen-credit restore broker, whose active intent decides what is drawn above the screen.
 */
package com.elroren.launcher

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.elroren.domain.auth.AccountSessionPhase
import com.elroren.domain.auth.AccountSessionSnapshot
import com.elroren.domain.auth.UserInfo
import com.elroren.domain.commerce.CommerceSubscriptionSnapshot
import com.elroren.domain.commerce.PointsV35AccountContext
import com.elroren.domain.commerce.PointsV35AccountType
import com.elroren.domain.commerce.PointsV35AcquisitionStatusFilter
import com.elroren.domain.commerce.PointsV35BenefitAccountContext
import com.elroren.domain.commerce.PointsV35BizType
import com.elroren.domain.commerce.PointsV35EntityType
import com.elroren.domain.commerce.PointsV35UsageCategory
import com.elroren.domain.commerce.PointsV35UsageDetailType
import com.elroren.domain.commerce.PointsV35UsageScope
import com.elroren.domain.commerce.SubscriptionSummary
import com.elroren.domain.enterprise.EnterpriseAccountContext
import com.elroren.domain.enterprise.EnterpriseState
import com.elroren.domain.enterprise.accountContext
import com.elroren.domain.skill.SkillPurchaseChannel
import com.elroren.feature.settings.FrozenCreditRestoreCatalog
import com.elroren.feature.settings.FrozenCreditRestoreCoordinator
import com.elroren.feature.settings.FrozenCreditRestoreUnavailableReason
import com.elroren.feature.settings.PointsV35LaunchParams
import com.elroren.feature.settings.PointsV35Screen
import com.elroren.feature.settings.PointsV35TimeRange
import com.elroren.feature.settings.PointsV35TopUpState
import com.elroren.feature.settings.PointsV35UsageDetailLaunchParams
import com.elroren.feature.settings.PointsV35UsageDetailScreen
import com.elroren.feature.settings.toFrozenCreditRestorePlanLevels
import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.runtime.logger.CozeLogLevel
import com.elroren.ui.components.toast.CozeToastManager
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Builds "points" plus an optional query. Any tab or status outside the accepted sets becomes
 * empty, so its key is left out. When every value ends up empty, the query is "" and the result is
 * plain "points", as with pointsV35Route(null, "bogus", false).
 */
fun pointsV35Route(
    activeTab: String?,
    acquisitionStatus: String?,
    openTopUp: Boolean
): String {
    // Only the two named tabs survive. Any other value, null included, becomes an empty string,
    // which pointsV35RouteQuery then omits.
    val resolvedTab = activeTab
        ?.takeIf { it == "usage" || it == "acquisition" }
        .orEmpty()
    // Checked against the same six strings the acquisition-status mapping below writes, so a value
    // from toRoute is never dropped here.
    val resolvedStatus = acquisitionStatus
        ?.takeIf { isPointsV35AcquisitionStatusWireValue(it) }
        .orEmpty()
    // A false openTopUp maps to "", so the key is left out. The only value ever written for
    // open_top_up is "true".
    return "points${
        pointsV35RouteQuery(
            "active_tab" to resolvedTab,
            "acquisition_status" to resolvedStatus,
            "open_top_up" to if (openTopUp) "true" else ""
        )
    }"
}

// The points route for launch params, in the keys toPointsV35LaunchParams reads; like
// pointsV35Route, it writes no task id.
internal fun PointsV35LaunchParams.toRoute(): String = pointsV35Route(
    activeTab = activeTab.routeValue,
    acquisitionStatus = when (acquisitionStatus) {
        // These strings must stay in the set in isPointsV35AcquisitionStatusWireValue. A string
        // missing from that set would be silently dropped by pointsV35Route.
        PointsV35AcquisitionStatusFilter.All -> "all"
        PointsV35AcquisitionStatusFilter.Frozen -> "frozen"
        PointsV35AcquisitionStatusFilter.PendingUse -> "pending_use"
        PointsV35AcquisitionStatusFilter.Expiring -> "expiring"
        PointsV35AcquisitionStatusFilter.Used -> "used"
        PointsV35AcquisitionStatusFilter.Expired -> "expired"
    },
    openTopUp = openTopUp,
)

/**
 * Returns an empty string, not a route, when the params fail isPointsV35UsageDetailRouteAllowed.
 * Null or Unknown bizType and category wire values become "" and are left out of the query.
 * bill_owner is always the fixed constant, which the parser requires to match exactly.
 */
fun pointsV35UsageDetailRoute(args: PointsV35UsageDetailLaunchParams): String {
    // This gate keeps Unknown entity types and None detail types out of built routes, so the
    // parser's matching checks hold for everything this builder emits.
    if (!isPointsV35UsageDetailRouteAllowed(args)) return ""
    return "points/usage-detail${
        pointsV35RouteQuery(
            "entity_id" to args.entityId,
            "entity_type" to pointsV35WireValue(args.entityType)?.toString().orEmpty(),
            "entity_name" to args.entityName,
            "bill_owner" to POINTS_BILL_OWNER_COZE_USER.toString(),
            "biz_type" to args.bizType?.let { pointsV35WireValue(it) }?.toString().orEmpty(),
            "category" to args.category?.let { pointsV35WireValue(it) }?.toString().orEmpty(),
            "start_timestamp" to args.startTimestampSeconds.toString(),
            "end_timestamp" to args.endTimestampSeconds.toString(),
            "time_range" to pointsV35WireValue(args.timeRange),
            "detail_type" to pointsV35WireValue(args.detailType).toString()
        )
    }"
}

/**
 * Mirrors the parser's checks on entity id, entity type, detail type and timestamps, and also
 * requires Personal scope, which the parser always assigns. For example, start 100 and end 50
 * fails the last check, while start 0 and end 0 passes.
 */
private fun isPointsV35UsageDetailRouteAllowed(
    args: PointsV35UsageDetailLaunchParams
): Boolean =
    args.scope == PointsV35UsageScope.Personal &&
        args.entityId.isNotBlank() &&
        args.entityType != PointsV35EntityType.Unknown &&
        args.detailType != PointsV35UsageDetailType.None &&
        args.startTimestampSeconds >= 0 &&
        args.endTimestampSeconds >= args.startTimestampSeconds

/**
 * Must list exactly the strings written by the acquisition-status mapping in toRoute.
 */
private fun isPointsV35AcquisitionStatusWireValue(value: String): Boolean =
    value in setOf("all", "frozen", "pending_use", "expiring", "used", "expired")

/**
 * None maps to 0, which both the builder gate and the parser reject, so 0 never appears in a valid
 * detail route.
 */
private fun pointsV35WireValue(value: PointsV35UsageDetailType): Int = when (value) {
    PointsV35UsageDetailType.None -> 0
    PointsV35UsageDetailType.RequestDetail -> 1
    PointsV35UsageDetailType.ResourceDistribution -> 2
    PointsV35UsageDetailType.DailyReport -> 3
}

/**
 * Inverse of the mapping above. Any other integer gives null, which makes the detail parser return
 * null.
 */
private fun Int.toPointsV35UsageDetailType(): PointsV35UsageDetailType? = when (this) {
    0 -> PointsV35UsageDetailType.None
    1 -> PointsV35UsageDetailType.RequestDetail
    2 -> PointsV35UsageDetailType.ResourceDistribution
    3 -> PointsV35UsageDetailType.DailyReport
    else -> null
}

/**
 * Keeps pairs whose value is not blank, then encodes key and value with routeEncode and joins them
 * as key=value with "&" behind a leading "?". Keys are never checked, only values.
 */
fun pointsV35RouteQuery(vararg values: Pair<String, String>): String {
    val query = values
        .filter { it.second.isNotBlank() }
        .joinToString(separator = "&", prefix = "?") { (key, value) ->
            "${routeEncode(key)}=${routeEncode(value)}"
        }
    // With no pairs left, joinToString still returns the bare prefix "?", of length 1. That case
    // becomes "" so callers never append a lone "?".
    return query.takeIf { it.length > 1 }.orEmpty()
}

/**
 * Returns null while no valid account context exists. First it computes a resolution synchronously
 * from the observed snapshot. A launched effect then re-reads the snapshot and, if no user level
 * matched, fetches one with retries, writing each result into the same state holder.
 */
@Composable
private fun rememberProductionPointsV35AccountContextResolution(
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    accountSession: AccountSessionSnapshot,
    enterpriseState: EnterpriseState,
    accountContextGeneration: Long
): PointsV35AccountContextResolution? {
    // observeCommerceSubscriptionSnapshot may return null, in which case there is no evidence and
    // the first resolution is left without a user level.
    val evidenceSnapshot = repositories.commerceRepository
        .observeCommerceSubscriptionSnapshot()
        ?.collectAsStateWithLifecycle()
        ?.value
    // Because evidenceSnapshot is a key, each new snapshot emission builds a fresh state holder
    // from a new synchronous resolution. That replaces anything the effect wrote into the previous
    // holder.
    val resolution = remember(
        repositories.commerceRepository,
        repositories.repositoryGeneration,
        accountSession,
        enterpriseState,
        accountContextGeneration,
        evidenceSnapshot
    ) {
        mutableStateOf(
            resolvePointsV35AccountContext(
                accountSession = accountSession,
                enterpriseState = enterpriseState,
                cachedUserInfo = repositories.authRepository.cachedUserInfo,
                commerceSnapshot = evidenceSnapshot,
                accountContextGeneration = accountContextGeneration,
                repositoryGeneration = repositories.repositoryGeneration
            )
        )
    }
    // The effect below outlives holder rebuilds caused by snapshot emissions. Reading through
    // rememberUpdatedState makes its writes land in the current holder, not the one captured at
    // launch.
    val latestResolution by rememberUpdatedState(resolution)

    // The keys omit evidenceSnapshot, so a snapshot emission does not restart an in-flight level
    // fetch. A change of repositories, session, enterprise state or generation does restart it.
    LaunchedEffect(
        repositories.commerceRepository,
        repositories.repositoryGeneration,
        accountSession,
        enterpriseState,
        accountContextGeneration
    ) {
        val commerceRepository = repositories.commerceRepository
        val authRepository = repositories.authRepository
        val cachedUserInfo = authRepository.cachedUserInfo
        // A one-shot read instead of the observed value. It is resolved with the same rules, so a
        // level that matches here ends the effect early.
        val snapshot = commerceRepository.getCommerceSubscriptionSnapshot()
        val nextResolution = resolvePointsV35AccountContext(
            accountSession = accountSession,
            enterpriseState = enterpriseState,
            cachedUserInfo = cachedUserInfo,
            commerceSnapshot = snapshot,
            accountContextGeneration = accountContextGeneration,
            repositoryGeneration = repositories.repositoryGeneration
        )
        latestResolution.value = nextResolution
        // Stops when there is no valid account (null) or a level was already found. Only an
        // unresolved level goes on to the retrying fetch.
        if (nextResolution == null || nextResolution.userLevelResolved) return@LaunchedEffect

        // Each stage that fails or lacks a level is reported through runtime.stability, tagged
        // with the account type of the resolution that started the fetch. getOrThrow inside
        // runCatching turns a failed summary into a failed Result.
        val fetchedResolution = loadPointsV35AccountContextResolution(
            initialResolution = nextResolution,
            loadSnapshot = {
                runCatching { commerceRepository.getCommerceSubscriptionSnapshot() }
            },
            loadSummary = {
                runCatching { commerceRepository.getSubscriptionSummary().getOrThrow() }
            },
            reportFallback = { stage, attempts, throwable ->
                reportPointsV35UserLevelFallback(
                    stability = runtime.stability,
                    accountType = nextResolution.accountType,
                    stage = stage,
                    attempt = attempts,
                    error = throwable
                )
            }
        )
        // Discard the loaded level if the account scope moved on while it was loading.
        val latestAuthSnapshot = repositories.authRepository.accountSessionState.value
        // These are the repositories' live values. accountSession, enterpriseState and
        // accountContextGeneration are the values captured when the effect launched, possibly a
        // retry delay earlier.
        val latestEnterpriseState = repositories.enterpriseRepository.state.value
        val latestAccountContextGeneration = repositories.accountScopeInitializationTracker.currentGeneration()
        if (
            latestAuthSnapshot.generation != accountSession.generation ||
            latestAuthSnapshot.scope != accountSession.scope ||
            latestEnterpriseState.generation != enterpriseState.generation ||
            latestEnterpriseState.organizationId != enterpriseState.organizationId ||
            latestAccountContextGeneration != accountContextGeneration
        ) {
            return@LaunchedEffect
        }
        // Written only when all five scope checks above still match. The result may carry a null
        // level if every attempt failed.
        latestResolution.value = fetchedResolution
    }

    // The first composition returns the synchronous resolution. Later writes by the effect change
    // this state and trigger recomposition.
    return resolution.value
}

/**
 * A pure function. It returns null unless the session is authenticated, the organization is
 * initialised, the scope has a non-blank user id that agrees with the identity and organization,
 * and the context has the given generation and is Personal or Organization. The user level is
 * taken from the commerce snapshot only when the snapshot's scope matches six fields. Otherwise it
 * is DEFAULT_POINTS_V35_USER_LEVEL, with userLevelResolved set to false.
 */
internal fun resolvePointsV35AccountContext(
    accountSession: AccountSessionSnapshot,
    enterpriseState: EnterpriseState,
    cachedUserInfo: UserInfo?,
    commerceSnapshot: CommerceSubscriptionSnapshot?,
    accountContextGeneration: Long,
    repositoryGeneration: Long
): PointsV35AccountContextResolution? {
    if (accountSession.phase != AccountSessionPhase.Authenticated) return null
    if (!enterpriseState.orgInitialized) return null
    val scope = accountSession.scope ?: return null
    // The id is trimmed, and a blank id rejects the session.
    val userId = scope.userId.trim().takeIf(String::isNotEmpty) ?: return null
    // A present identity whose trimmed user id differs rejects the session. A null identity, or
    // one with a null user id, passes.
    accountSession.identity
        ?.userId
        ?.trim()
        ?.takeIf { it != userId }
        ?.let { return null }
    if (scope.organizationId != enterpriseState.organizationId) return null
    val context = enterpriseState.accountContext(userId)
    // A context from another generation is treated as stale, so nothing is drawn for an outdated
    // account.
    if (context.generation != accountContextGeneration) return null
    // Pending and Removed contexts give null. Because the when is exhaustive, a new context
    // subtype will not compile until it is handled here.
    when (context) {
        is EnterpriseAccountContext.Personal,
        is EnterpriseAccountContext.Organization -> Unit
        is EnterpriseAccountContext.Pending,
        is EnterpriseAccountContext.Removed -> return null
    }
    // An organization with a blank id is treated as absent, which later selects the Personal
    // account type.
    val currentOrg = enterpriseState.currentOrg?.takeIf { orgInfo ->
        orgInfo.organizationId.isNotBlank()
    }
    // Without an organization, this falls back to the user id. For example, with no currentOrg and
    // userId "u1" it is "u1", yet the account below still receives "" as its organization id.
    val organizationId = currentOrg?.organizationId.orEmpty().ifBlank { userId }
    // The enterprise info id is preferred, then the organization's, then the result is trimmed. It
    // may still be empty.
    val enterpriseId = enterpriseState.enterpriseInfo?.enterpriseId.orEmpty()
        .ifBlank { currentOrg?.enterpriseId.orEmpty() }
        .trim()
    val isAdmin = enterpriseState.isAdmin
    if (organizationId.isBlank()) return null

    val isEnterprise = enterpriseState.isEnterprise
    // The snapshot evidence is keyed by isEnterprise, not by currentOrg. An enterprise account
    // uses the trimmed current organization id, which may be "", and a personal one uses the user
    // id.
    val evidenceOrganizationId = if (isEnterprise) {
        enterpriseState.currentOrg?.organizationId.orEmpty().trim()
    } else {
        userId
    }
    val evidenceEnterpriseId = enterpriseState.enterpriseInfo?.enterpriseId.orEmpty()
    val evidenceScope = commerceSnapshot?.scope
    // A null snapshot, or one without a scope, never matches. A match also requires both
    // generations to equal the ones passed in.
    val evidenceMatches = evidenceScope?.let { snapshotScope ->
        snapshotScope.userId == userId &&
            snapshotScope.accountId == evidenceOrganizationId &&
            snapshotScope.isOrganization == isEnterprise &&
            snapshotScope.enterpriseId == evidenceEnterpriseId &&
            snapshotScope.accountGeneration == accountContextGeneration &&
            snapshotScope.repositoryGeneration == repositoryGeneration
    } == true
    val subscriptionDetail = commerceSnapshot?.subscriptionDetail?.takeIf { evidenceMatches }
    // Precedence is: detail currentLevel when above 0, then the detail summary level, then the
    // snapshot's own summary level. All of them are used only on a match. For example,
    // currentLevel 0 with summary level 3 gives 3, and currentLevel 0 with no summaries gives
    // null.
    val currentLevel = subscriptionDetail
        ?.currentLevel
        ?.takeIf { it > 0 }
        ?: subscriptionDetail?.summary?.level
        ?: commerceSnapshot
            ?.takeIf { evidenceMatches }
            ?.subscriptionSummary
            ?.level

    // This follows currentOrg, while the benefit account type below follows isEnterprise, so the
    // two types can differ.
    val accountType = if (currentOrg != null) {
        PointsV35AccountType.Organization
    } else {
        PointsV35AccountType.Personal
    }
    // The arguments are positional, so their order must follow the PointsV35AccountContext
    // constructor.
    val account = PointsV35AccountContext(
        userId,
        if (currentOrg != null) organizationId else "",
        enterpriseId,
        accountType,
        enterpriseState.isEnterprise,
        enterpriseState.isCozeTeam,
        resolvePointsV35RootUser(
            sessionIdentity = accountSession.identity,
            cachedUserInfo = cachedUserInfo,
            userId = userId
        ),
        isAdmin,
        currentLevel ?: DEFAULT_POINTS_V35_USER_LEVEL,
        PointsV35BenefitAccountContext(
            accountId = evidenceOrganizationId,
            enterpriseId = evidenceEnterpriseId,
            accountType = if (isEnterprise) {
                PointsV35AccountType.Organization
            } else {
                PointsV35AccountType.Personal
            }
        )
    )
    // userLevelResolved is false exactly when the level defaulted. That is the signal that starts
    // the retrying fetch.
    return PointsV35AccountContextResolution(
        userId = userId,
        accountType = accountType,
        isEnterprise = enterpriseState.isEnterprise,
        accountContextGeneration = accountContextGeneration,
        repositoryGeneration = repositoryGeneration,
        account = account,
        userLevelResolved = currentLevel != null
    )
}

/**
 * Needs only Personal scope and a non-blank user id. A null resolution gives false.
 */
internal fun canRenderPointsV35UsageDetail(
    launchParams: PointsV35UsageDetailLaunchParams,
    resolution: PointsV35AccountContextResolution?
): Boolean =
    launchParams.scope == PointsV35UsageScope.Personal &&
        !resolution?.userId.isNullOrBlank()

/**
 * Makes retryDelaysMillis.size + 1 attempts. Each attempt tries the snapshot and then the summary,
 * and returns on the first level found. Every failure or missing level goes to reportFallback with
 * a one-based attempt number. If all attempts fail, withUserLevel is still called, with null.
 */
internal suspend fun loadPointsV35AccountContextResolution(
    initialResolution: PointsV35AccountContextResolution,
    loadSnapshot: suspend () -> Result<CommerceSubscriptionSnapshot?>,
    loadSummary: suspend () -> Result<SubscriptionSummary>,
    reportFallback: (String, Int, Throwable?) -> Unit = { _, _, _ -> },
    retryDelaysMillis: List<Long> = listOf(POINTS_V35_USER_LEVEL_RETRY_DELAY_MILLIS)
): PointsV35AccountContextResolution {
    // With the default one-item delay list, there are two attempts, numbered 0 and 1, with a 1000
    // ms wait between them.
    repeat(retryDelaysMillis.size + 1) { attempt ->
        val snapshotResult = loadSnapshot()
        // runCatching in the loaders also captures coroutine cancellation. It is rethrown so a
        // cancelled effect stops retrying instead of reporting it as a failure.
        snapshotResult.exceptionOrNull()?.let { throwable ->
            if (throwable is CancellationException) throw throwable
            reportPointsV35UserLevelFallback(reportFallback, "subscription_detail", attempt + 1, throwable)
        }
        val snapshot = snapshotResult.getOrNull()
        // A snapshot level counts only when the snapshot's scope matches this resolution, as
        // checked in pointsV35UserLevelFor.
        snapshot?.let { loadedSnapshot ->
            pointsV35UserLevelFor(loadedSnapshot, initialResolution)
        }?.let { level ->
            return initialResolution.withUserLevel(level)
        }
        // The load worked, but its level was missing or belonged to another scope. A successful
        // null snapshot reports nothing here.
        if (snapshot != null) {
            reportPointsV35UserLevelFallback(
                reportFallback,
                "missing_or_stale_snapshot_level",
                attempt + 1,
                null
            )
        }

        // Unlike the snapshot, the summary is not checked against the account scope before its
        // level is used.
        val summaryResult = loadSummary()
        summaryResult.exceptionOrNull()?.let { throwable ->
            if (throwable is CancellationException) throw throwable
            reportPointsV35UserLevelFallback(reportFallback, "subscription_summary", attempt + 1, throwable)
        }
        summaryResult.getOrNull()?.level?.let { level ->
            return initialResolution.withUserLevel(level)
        }
        // A failed summary was already reported above. This covers a success that carried no
        // level.
        if (summaryResult.isSuccess) {
            reportPointsV35UserLevelFallback(reportFallback, "missing_user_level", attempt + 1, null)
        }
        // There is no wait after the final attempt.
        if (attempt < retryDelaysMillis.size) {
            delay(retryDelaysMillis[attempt])
        }
    }
    return initialResolution.withUserLevel(null)
}

/**
 * Builds the expected scope from the benefit account, falling back to isEnterprise when it is
 * null. It then applies the same level precedence as resolvePointsV35AccountContext.
 */
private fun pointsV35UserLevelFor(
    snapshot: CommerceSubscriptionSnapshot,
    resolution: PointsV35AccountContextResolution
): Int? {
    val benefitAccount = resolution.account.benefitAccount
    val expectedAccountId = benefitAccount?.accountId
        ?: if (resolution.isEnterprise) {
            resolution.account.organizationId
        } else {
            resolution.userId
        }
    // Organization is expected when the benefit account says so, or when no benefit account exists
    // and the resolution is an enterprise one.
    val expectedOrganization = benefitAccount?.accountType == PointsV35AccountType.Organization ||
        (benefitAccount == null && resolution.isEnterprise)
    val expectedEnterpriseId = benefitAccount?.enterpriseId ?: resolution.account.enterpriseId
    val scope = snapshot.scope
    val accountMatches = scope.userId == resolution.userId &&
        scope.accountId == expectedAccountId &&
        scope.isOrganization == expectedOrganization &&
        scope.enterpriseId == expectedEnterpriseId &&
        scope.accountGeneration == resolution.accountContextGeneration &&
        scope.repositoryGeneration == resolution.repositoryGeneration
    // Any mismatch, including an older generation, makes the caller treat the snapshot as stale.
    if (!accountMatches) return null

    return snapshot.subscriptionDetail
        ?.currentLevel
        ?.takeIf { it > 0 }
        ?: snapshot.subscriptionDetail?.summary?.level
        ?: snapshot.subscriptionSummary?.level
}

/**
 * A throwing reporter is absorbed, so reporting can never interrupt the level fetch.
 */
private fun reportPointsV35UserLevelFallback(
    reportFallback: (String, Int, Throwable?) -> Unit,
    stage: String,
    attempts: Int,
    throwable: Throwable?
) {
    runCatching {
        reportFallback(stage, attempts, throwable)
    }
}

/**
 * Searches the entries through the forward mapping, so the two directions cannot drift apart.
 * Unknown never matches because its wire value is null.
 */
private fun Int.toPointsV35EntityType(): PointsV35EntityType? =
    PointsV35EntityType.entries.firstOrNull { pointsV35WireValue(it) == this }

/**
 * Unknown has no wire value. A null here is written as "" and omitted from the route.
 */
private fun pointsV35WireValue(value: PointsV35EntityType): Int? = when (value) {
    PointsV35EntityType.Unknown -> null
    PointsV35EntityType.TopUp -> 1
    PointsV35EntityType.Bonus -> 2
    PointsV35EntityType.BotConsume -> 3
    PointsV35EntityType.WorkflowConsume -> 4
    PointsV35EntityType.EvaluateConsume -> 5
    PointsV35EntityType.ProjectConsume -> 6
    PointsV35EntityType.FornaxConsume -> 7
    PointsV35EntityType.IntelligentVoiceConsume -> 8
    PointsV35EntityType.LongTermMemoryConsume -> 9
    PointsV35EntityType.PluginConsume -> 10
    PointsV35EntityType.Expired -> 20
    PointsV35EntityType.VibeProjectConsume -> 31
    PointsV35EntityType.CozeSpaceTaskChat -> 40
    PointsV35EntityType.CozeSpaceTaskPlan -> 41
    PointsV35EntityType.CozeSpaceSessionKey -> 42
    PointsV35EntityType.CozeSpaceAssetRepo -> 43
    PointsV35EntityType.CozeSpaceDevice -> 44
    PointsV35EntityType.CloudComputer -> 45
    PointsV35EntityType.CloudPhone -> 46
    PointsV35EntityType.CozeSpaceSessionV3 -> 47
    PointsV35EntityType.CozeMeeting -> 48
    PointsV35EntityType.ManagedAgentConsume -> 50
    PointsV35EntityType.WorkflowNodeOrgRepo -> 500
}

/**
 * The inverse mapping below must list the same pairs. Unknown has no value in either direction.
 */
private fun pointsV35WireValue(value: PointsV35UsageCategory): Int? = when (value) {
    PointsV35UsageCategory.All -> 999
    PointsV35UsageCategory.Unknown -> null
    PointsV35UsageCategory.Agent -> 1
    PointsV35UsageCategory.Coding -> 2
    PointsV35UsageCategory.Video -> 3
    PointsV35UsageCategory.CloudDevice -> 4
    PointsV35UsageCategory.Skill -> 5
    PointsV35UsageCategory.Meeting -> 6
    PointsV35UsageCategory.AgentWithVideo -> 7
    PointsV35UsageCategory.Other -> 99
}

private fun Int.toPointsV35UsageCategory(): PointsV35UsageCategory? = when (this) {
    999 -> PointsV35UsageCategory.All
    1 -> PointsV35UsageCategory.Agent
    2 -> PointsV35UsageCategory.Coding
    3 -> PointsV35UsageCategory.Video
    4 -> PointsV35UsageCategory.CloudDevice
    5 -> PointsV35UsageCategory.Skill
    6 -> PointsV35UsageCategory.Meeting
    7 -> PointsV35UsageCategory.AgentWithVideo
    99 -> PointsV35UsageCategory.Other
    else -> null
}

/**
 * Kept in step with the inverse mapping below, which has no value for Unknown.
 */
private fun pointsV35WireValue(value: PointsV35BizType): Int? = when (value) {
    PointsV35BizType.Unknown -> null
    PointsV35BizType.CozeSpace -> 1
    PointsV35BizType.CozeCoding -> 2
}

private fun Int.toPointsV35BizType(): PointsV35BizType? = when (this) {
    1 -> PointsV35BizType.CozeSpace
    2 -> PointsV35BizType.CozeCoding
    else -> null
}

/**
 * The parser has no explicit case for "last_3_days"; it still reaches Last3Days through its
 * fallback.
 */
private fun pointsV35WireValue(value: PointsV35TimeRange): String = when (value) {
    PointsV35TimeRange.Last3Days -> "last_3_days"
    PointsV35TimeRange.Last7Days -> "last_7_days"
    PointsV35TimeRange.LastMonth -> "last_month"
    PointsV35TimeRange.Custom -> "custom"
}

// Unrecognised values fall back to the last three days.
private fun String.toPointsV35TimeRange(): PointsV35TimeRange = when (this) {
    "last_7_days" -> PointsV35TimeRange.Last7Days
    "last_month" -> PointsV35TimeRange.LastMonth
    "custom" -> PointsV35TimeRange.Custom
    else -> PointsV35TimeRange.Last3Days
}

/**
 * Used when no level is found. A currentLevel of 0 is skipped in the level precedence for the same
 * reason.
 */
private const val DEFAULT_POINTS_V35_USER_LEVEL = 0
/**
 * The single default wait between the two level-fetch attempts.
 */
private const val POINTS_V35_USER_LEVEL_RETRY_DELAY_MILLIS = 1_000L
/**
 * Written into every usage-detail route, and required to match exactly when parsing.
 */
private const val POINTS_BILL_OWNER_COZE_USER = 2

/**
 * Collects five state flows and resolves the account context. It prepares the frozen-credit
 * restore coordinator and broker effects before an early return, so they run even while no account
 * is resolved. Once a context exists, it draws PointsV35Screen and, while the page is active, an
 * overlay for any active restore intent.
 */
@Composable
internal fun CozePointsUsageRoute(
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    skillPurchaseChannel: SkillPurchaseChannel,
    launchParams: PointsV35LaunchParams,
    isLoggedIn: (suspend () -> Boolean)? = null,
    paywallAgreeCheck: (suspend () -> Boolean)? = null,
    navigate: (String) -> Unit,
    onBack: () -> Unit
) {
    val enterpriseState by repositories.enterpriseRepository.state.collectAsStateWithLifecycle()
    val accountSession by repositories.authRepository.accountSessionState.collectAsStateWithLifecycle()
    val pageLifecycleState: CozeProductionPageLifecycleState by
        cozeProductionPageLifecycle().collectAsStateWithLifecycle()
    val accountContextGeneration by repositories.accountScopeInitializationTracker
        .generations
        .collectAsStateWithLifecycle()
    val topUpAvailability by repositories.pointsV35TopUpOwner
        .availability
        .collectAsStateWithLifecycle()

    val resolution = rememberProductionPointsV35AccountContextResolution(
        repositories = repositories,
        runtime = runtime,
        accountSession = accountSession,
        enterpriseState = enterpriseState,
        accountContextGeneration = accountContextGeneration
    )
    val accountContext = resolution?.account
    // Top-up availability counts only when it was computed for the current session, enterprise
    // state and generation. Otherwise both flags passed to the screen are false.
    val accountMatchesTopUp = topUpAvailability.matchesCurrentScope(
        session = accountSession,
        enterpriseState = enterpriseState,
        accountContextGeneration = accountContextGeneration
    )

    // The broker is referred to directly, not created per composition, so its intents survive this
    // composable leaving composition.
    val frozenCreditRestoreBroker = CozeFrozenCreditRestoreRouteBroker
    // May be null. The broker calls below then receive a null scope, and the disposable effect
    // registers nothing.
    val frozenCreditRestoreScope = frozenCreditRestoreScope(repositories)
    // Rebuilt only when either repository instance changes. Each loader passes failures through
    // unchanged and maps only successful results.
    val frozenCreditRestoreCoordinator = remember(
        repositories.commerceRepository,
        repositories.appSettingsRepository
    ) {
        FrozenCreditRestoreCoordinator(
            loadCatalog = {
                repositories.commerceRepository.getSubscriptionDetail().fold(
                    onSuccess = { detail ->
                        Result.success(
                            FrozenCreditRestoreCatalog(
                                personalPlans = detail.plans,
                                teamPlans = detail.teamPlans
                            )
                        )
                    },
                    onFailure = { throwable -> Result.failure(throwable) }
                )
            },
            loadConfiguredPlanLevels = {
                repositories.appSettingsRepository.getCommerceSettings().fold(
                    onSuccess = { settings ->
                        Result.success(settings.toFrozenCreditRestorePlanLevels())
                    },
                    onFailure = { throwable -> Result.failure(throwable) }
                )
            },
            getSubscriptionPreview = { goodsId, versionTab ->
                repositories.commerceRepository.getFrozenCreditRestorePreview(
                    goodsId = goodsId,
                    versionTab = versionTab
                )
            },
            technicalReporter = repositories.commerceTechnicalReporter()
        )
    }
    // When any scope generation or the organization changes, an active intent that the broker will
    // not consume for the current scope makes it invalidate its state for the scope change.
    LaunchedEffect(
        accountSession.generation,
        enterpriseState.generation,
        enterpriseState.organizationId,
        accountContextGeneration,
        repositories.repositoryGeneration
    ) {
        frozenCreditRestoreBroker.activeIntent
            ?.takeIf {
                frozenCreditRestoreBroker.consume(
                    token = it.token,
                    currentScope = frozenCreditRestoreScope
                ) == null
            }
            ?.let {
                frozenCreditRestoreBroker.invalidateForScopeChange()
            }
    }
    // Registers FrozenCreditRestoreDisposable only when a scope exists. Otherwise it installs an
    // empty onDispose.
    DisposableEffect(frozenCreditRestoreBroker, frozenCreditRestoreScope) {
        frozenCreditRestoreScope
            ?.let { scope -> FrozenCreditRestoreDisposable(frozenCreditRestoreBroker, scope) }
            ?: onDispose {}
    }
    // The effects above are already in place, so returning here only delays drawing the screen
    // until the account resolves.
    accountContext ?: return

    // The launch callback returns the broker's token, or "" after an error toast when open yields
    // null. The launch session key joins six scope fields with "|", or is "" without a scope.
    PointsV35Screen(
        repository = repositories.pointsV35Repository,
        account = accountContext,
        currentTimeMillisProvider = repositories.currentTimeMillisProvider,
        launchParams = launchParams,
        topUpState = PointsV35TopUpState(
            canBuyPoints = accountMatchesTopUp && topUpAvailability.canBuyPoints,
            resolved = accountMatchesTopUp && topUpAvailability.resolved
        ),
        topUpEffects = repositories.pointsV35TopUpOwner.coordinator.effects,
        onBack = onBack,
        onOpenTopUp = { request ->
            runtime.logger.log(
                CozeLogLevel.Info,
                "CozeProductionRoute",
                "Points v3.5 top-up requested: type=${request.type.name.lowercase()} " +
                    "from=${request.from} position=${request.position}"
            )
            repositories.pointsV35TopUpOwner.open(request)
        },
        onOpenUpgrade = {
            navigate(cozeSubscriptionDetailRoute("points_page"))
        },
        onOpenUsageDetail = { detailParams ->
            navigate(CozeRoutes.pointsUsageDetail(detailParams))
        },
        frozenCreditRestoreCoordinator = frozenCreditRestoreCoordinator,
        launchFrozenCreditRestore = { request ->
            frozenCreditRestoreBroker.open(
                request = request,
                scope = frozenCreditRestoreScope
            )?.token ?: run {
                CozeToastManager.showError("恢复订阅请求已失效，请重新发起")
                ""
            }
        },
        frozenCreditRestoreResults = frozenCreditRestoreBroker.resultsFor(
            scope = frozenCreditRestoreScope
        ),
        frozenCreditRestorePendingRequest = frozenCreditRestoreBroker.pendingRequestFor(
            currentScope = frozenCreditRestoreScope
        ),
        onFrozenCreditRestoreResultConsumed = frozenCreditRestoreBroker::acknowledge,
        onFrozenCreditRestoreUnavailable = { reason ->
            CozeToastManager.showError(reason.frozenCreditRestoreErrorMessage())
        },
        launchSessionKey = frozenCreditRestoreScope?.let { scope ->
            listOf(
                scope.userId,
                scope.accountGeneration,
                scope.enterpriseGeneration,
                scope.organizationId,
                scope.accountContextGeneration,
                scope.repositoryGeneration
            ).joinToString(separator = "|")
        }.orEmpty(),
        transitionObserver = repositories.transitionObserver,
        technicalReporter = createCozeProductionPointsV35TechnicalReporter(
            repositories.slardarReporter
        )
    )

    // Drawn after the screen, so it sits above it, and only while the page lifecycle is Active. An
    // intent awaiting confirmation shows the confirmation host. Any other active intent shows the
    // subscription route.
    frozenCreditRestoreBroker.activeIntent
        ?.takeIf { pageLifecycleState == CozeProductionPageLifecycleState.Active }
        ?.let { intent ->
            if (frozenCreditRestoreBroker.isAwaitingConfirmation(intent.token)) {
                CozeFrozenCreditRestoreHost(
                    intent = intent,
                    owner = frozenCreditRestoreBroker,
                    scope = frozenCreditRestoreScope,
                    runtime = runtime,
                    // Once the purchase is handed off the intent no longer awaits confirmation,
                    // so the branch below opens the subscription route.
                    openSharedPurchase = {}
                )
            } else {
                // Launch params are parsed back out of the same route string. Backing out of it
                // closes the intent's route in the broker for this scope.
                val targetRoute = frozenCreditRestoreSubscriptionRoute(intent)
                CozeSubscriptionDetailRoute(
                    route = targetRoute,
                    repositories = repositories,
                    runtime = runtime,
                    skillPurchaseChannel = skillPurchaseChannel,
                    launchParams = targetRoute.toSubscriptionLaunchParams(),
                    isLoggedIn = isLoggedIn,
                    paywallAgreeCheck = paywallAgreeCheck,
                    navigate = navigate,
                    onBack = { frozenCreditRestoreBroker.closeRoute(intent.token, frozenCreditRestoreScope) }
                )
            }
        }
}

/**
 * The two not-found reasons share one message. The when is exhaustive over the reasons.
 */
private fun FrozenCreditRestoreUnavailableReason.frozenCreditRestoreErrorMessage(): String = when (this) {
    FrozenCreditRestoreUnavailableReason.InvalidCredit -> "该积分暂不支持恢复"
    FrozenCreditRestoreUnavailableReason.TargetPlanNotFound,
    FrozenCreditRestoreUnavailableReason.MonthlySkuNotFound -> "套餐信息获取失败，请稍后重试"
    FrozenCreditRestoreUnavailableReason.PreviewUnavailable -> "套餐变更信息获取失败，请稍后重试"
}

/**
 * Resolves the account like the points route. A resolved account that cannot show this detail
 * navigates back once per key set. An unresolved one draws nothing and waits.
 */
@Composable
internal fun CozePointsUsageDetailRoute(
    launchParams: PointsV35UsageDetailLaunchParams,
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    onBack: () -> Unit
) {
    // Copy actions run in this scope, so they are cancelled when the route leaves composition.
    val coroutineScope = rememberCoroutineScope()
    val enterpriseState by repositories.enterpriseRepository.state.collectAsStateWithLifecycle()
    val accountSession by repositories.authRepository.accountSessionState.collectAsStateWithLifecycle()
    val accountContextGeneration by repositories.accountScopeInitializationTracker
        .generations
        .collectAsStateWithLifecycle()
    val resolution = rememberProductionPointsV35AccountContextResolution(
        repositories = repositories,
        runtime = runtime,
        accountSession = accountSession,
        enterpriseState = enterpriseState,
        accountContextGeneration = accountContextGeneration
    )
    val accountContext = resolution?.account
    // Only a non-null resolution is judged here, so a context still loading is not mistaken for an
    // invalid one.
    if (resolution != null && !canRenderPointsV35UsageDetail(launchParams, resolution)) {
        // Calling onBack as an effect keeps navigation out of composition and repeats it only when
        // the params, session generation or context generation change.
        LaunchedEffect(launchParams, accountSession.generation, accountContextGeneration) {
            onBack()
        }
        return
    }
    accountContext ?: return
    // The account passed here has already passed canRenderPointsV35UsageDetail for these launch
    // params.
    PointsV35UsageDetailScreen(
        repository = repositories.pointsV35Repository,
        account = accountContext,
        currentTimeMillisProvider = repositories.currentTimeMillisProvider,
        launchParams = launchParams,
        onBack = onBack,
        onCopyText = { text ->
            coroutineScope.launch { copyPointsUsageDetailText(runtime, text) }
        },
        transitionObserver = repositories.transitionObserver
    )
}

/**
 * Reads the text after the first "?". Without one, the map is empty. It also reads "id" as the
 * task id, a key that pointsV35Route never writes.
 */
internal fun String.toPointsV35LaunchParams(): PointsV35LaunchParams {
    val queryMap = substringAfter("?", missingDelimiterValue = "").toRouteQueryMap()
    return PointsV35LaunchParams.fromRoute(
        activeTab = queryMap.decodedQueryValue("active_tab"),
        acquisitionStatus = queryMap.decodedQueryValue("acquisition_status"),
        openTopUp = queryMap.decodedQueryValue("open_top_up"),
        taskId = queryMap.decodedQueryValue("id")
    )
}

/**
 * Returns null if any check fails. The checks are those of isPointsV35UsageDetailRouteAllowed plus
 * the bill owner. For example, start 50 with end 40 gives null. Scope is always Personal. Optional
 * fields default: a blank entity_name becomes a fixed label, an unknown time_range becomes
 * Last3Days, and an unknown category or biz_type becomes null.
 */
internal fun String.toPointsV35UsageDetailLaunchParams(): PointsV35UsageDetailLaunchParams? {
    val queryMap = substringAfter("?", missingDelimiterValue = "").toRouteQueryMap()
    val entityId = queryMap.decodedQueryValue("entity_id")
    // A non-numeric value, or a number with no mapping, becomes null, which is rejected below.
    val entityType = queryMap.decodedQueryValue("entity_type")
        .toIntOrNull()
        ?.toPointsV35EntityType()
    val detailType = queryMap.decodedQueryValue("detail_type")
        .toIntOrNull()
        ?.toPointsV35UsageDetailType()
    // A missing or non-numeric owner becomes null, which never equals the constant.
    val billOwner = queryMap.decodedQueryValue("bill_owner").toIntOrNull()
    val startTimestampSeconds = queryMap.decodedQueryValue("start_timestamp")
        .toLongOrNull()
    val endTimestampSeconds = queryMap.decodedQueryValue("end_timestamp")
        .toLongOrNull()

    if (
        entityId.isBlank() ||
        entityType == null ||
        entityType == PointsV35EntityType.Unknown ||
        detailType == null ||
        detailType == PointsV35UsageDetailType.None ||
        billOwner != POINTS_BILL_OWNER_COZE_USER ||
        startTimestampSeconds == null ||
        endTimestampSeconds == null ||
        startTimestampSeconds < 0 ||
        endTimestampSeconds < startTimestampSeconds
    ) {
        return null
    }

    // Only the fields checked above are required. The remaining fields are parsed leniently with
    // their fallbacks.
    return PointsV35UsageDetailLaunchParams(
        entityId = entityId,
        entityType = entityType,
        entityName = queryMap.decodedQueryValue("entity_name").ifBlank { "积分" },
        scope = PointsV35UsageScope.Personal,
        startTimestampSeconds = startTimestampSeconds,
        endTimestampSeconds = endTimestampSeconds,
        timeRange = queryMap.decodedQueryValue("time_range").toPointsV35TimeRange(),
        detailType = detailType,
        category = queryMap
            .decodedQueryValue("category")
            .toIntOrNull()
            ?.toPointsV35UsageCategory(),
        bizType = queryMap
            .decodedQueryValue("biz_type")
            .toIntOrNull()
            ?.toPointsV35BizType()
    )
}
