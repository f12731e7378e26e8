/*
 * Builds the achievement stack: a campaign-backed repository, a runtime coordinator that is
 * started straight away in the owner scope, and a UI reporter. The repository receives a lambda
 * instead of a fixed id, so every call resolves the account id again, first from the optional
 * benefit provider and then from the current session snapshot. The reporter's common properties
 * are also computed on every call, from live or cached subscription data and the session role.
 * Event ids are random values formatted as version-4 UUID strings.
 */
package com.elroren.launcher

import com.elroren.api.campaign.CampaignApi
import com.elroren.data.achievement.CozeAchievementRepository
import com.elroren.data.commerce.CommerceModule
import com.elroren.domain.achievement.AchievementRepository
import com.elroren.domain.auth.AccountSessionPhase
import com.elroren.domain.auth.AccountSessionSnapshot
import com.elroren.domain.auth.isRootUser
import com.elroren.domain.commerce.SubscriptionPlanType
import com.elroren.feature.achievement.AchievementUiReporter
import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.runtime.realtime.RealtimeGateway
import com.elroren.runtime.stability.CozeSlardarReporter
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

internal data class CozeProductionAchievementDependencies(
    val repository: AchievementRepository,
    internal val runtimeCoordinator: AchievementRuntimeCoordinator,
    val uiReporter: AchievementUiReporter,
)

internal fun createProductionAchievementDependencies(
    runtime: CozeRuntimeDepend,
    environment: CozeProductionEnvironment,
    ownerScope: CoroutineScope,
    realtimeGateway: RealtimeGateway,
    campaignApi: CampaignApi,
    accountSessions: StateFlow<AccountSessionSnapshot>,
    slardarReporter: CozeSlardarReporter,
    isEnterpriseAdmin: () -> Boolean = { false },
    benefitCozeAccountIdProvider: (() -> String?)? = null,
    routeContextProvider: () -> CozeTrackingRouteContext = { CozeTrackingRouteContext("") },
): CozeProductionAchievementDependencies {
    // Evaluated on every invocation rather than at construction, so account or session switches
    // are picked up without rebuilding the repository.
    val benefitAccountIdProvider = {
        resolvedAchievementCozeAccountId(
            benefitAccountId = benefitCozeAccountIdProvider?.invoke(),
            session = accountSessions.value,
        )
    }
    val repository = CozeAchievementRepository(
        campaignApi = campaignApi,
        cozeAccountIdProvider = benefitAccountIdProvider,
    )
    val coordinator = AchievementRuntimeCoordinator(
        repository = repository,
        refreshCreditBalance = {
            CommerceModule.getCreditBalanceSummary().map { Unit }
        },
        accountSessions = accountSessions,
        realtimeGateway = realtimeGateway,
        keyValueStore = runtime.kv,
        logger = runtime.logger,
        tracker = runtime.tracker,
        slardarReporter = slardarReporter,
        scope = ownerScope,
        currentTimeMillis = environment.currentTimeMillisProvider,
        createEventId = ::achievementEventId,
        initialPrivacyConsentGranted = environment.isNetworkAllowedProvider(),
    )
    // Started before the dependencies are returned, so callers always receive a coordinator that
    // is already running.
    coordinator.start()
    val uiFeedback = createProductionAchievementUiReporter(
        tracker = runtime.tracker,
        slardarReporter = slardarReporter,
        scope = ownerScope,
        routeContextProvider = routeContextProvider,
        commonPropertiesProvider = {
            val snapshot = CommerceModule.getCommerceSubscriptionSnapshot()
            val summary =
                snapshot?.subscriptionSummary
                    ?: CommerceModule.getCachedCommerceSubscriptionSnapshot()?.subscriptionSummary
            val packageLevel = summary?.level?.takeIf { it != 0 }
            val planType = snapshot?.subscriptionDetail?.currentPlanType
            val packageCycle = when {
                packageLevel == null -> ""
                planType == null -> "single_month"
                else -> when (planType) {
                    SubscriptionPlanType.Annual -> "yearly"
                    SubscriptionPlanType.Monthly -> "monthly"
                    SubscriptionPlanType.Single -> "single_month"
                }
            }
            val subscriptionSession = accountSessions.value
            mapOf(
                "package_type" to (summary?.level ?: 0).toString(),
                "package_cycle" to packageCycle,
                "user_role" to when {
                    // The root check runs first, so a root user who is also an admin reports
                    // "root", and `isEnterpriseAdmin` is called only for non-root sessions.
                    subscriptionSession.identity?.isRootUser == true -> "root"
                    isEnterpriseAdmin() -> "admin"
                    else -> "member"
                },
                "client_type" to "app",
                "from_desktop" to "0",
            )
        },
    )
    return CozeProductionAchievementDependencies(
        repository = repository,
        runtimeCoordinator = coordinator,
        uiReporter = uiFeedback,
    )
}

/**
 * Yields an id only for an authenticated session that has an identity and a scope. The
 * organization id wins, a blank organization id falls back to the user id, and if both are blank
 * the result is null.
 */
fun achievementCozeAccountId(session: AccountSessionSnapshot): String? {
    val authenticated = session.phase == AccountSessionPhase.Authenticated && session.identity != null
    return session.scope
        ?.takeIf { authenticated }
        ?.let { it.organizationId.ifBlank { it.userId } }
        ?.takeIf(String::isNotBlank)
}

/**
 * A non-blank explicit id is trimmed and takes priority. A null or whitespace-only value such as "
 * " falls back to the session-derived id.
 */
fun resolvedAchievementCozeAccountId(
    benefitAccountId: String?,
    session: AccountSessionSnapshot,
): String? = benefitAccountId?.trim()
    ?.takeIf(String::isNotBlank)
    ?: achievementCozeAccountId(session)

private fun achievementEventId(): String {
    val bytes = Random.nextBytes(16)
    // Version 4 and RFC 4122 variant bits, formatted like a random UUID.
    bytes[6] = ((bytes[6].toInt() and 0x0f) or 0x40).toByte()
    bytes[8] = ((bytes[8].toInt() and 0x3f) or 0x80).toByte()
    // Masking with 0xff keeps negative bytes from printing a minus sign, and padding keeps two
    // digits per byte, so 0x0a becomes "0a" and the hex string is always 32 characters.
    val hex = bytes.joinToString(separator = "") { byte ->
        (byte.toInt() and 0xff).toString(16).padStart(2, '0')
    }
    // Splits the 32 hex characters into 8-4-4-4-12 groups, giving a 36-character hyphenated id.
    return hex.substring(0, 8) +
        "-" +
        hex.substring(8, 12) +
        "-" +
        hex.substring(12, 16) +
        "-" +
        hex.substring(16, 20) +
        "-" +
        hex.substring(20, 32)
}
