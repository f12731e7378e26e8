package com.elroren.data.listening

import com.elroren.api.BamValue
import com.elroren.api.flow_marketplace_trade.BenefitCommonCounter
import com.elroren.api.flow_marketplace_trade.CommonResourceUsageStrategy
import com.elroren.api.flow_marketplace_trade.CommonUserLevel
import com.elroren.domain.listening.ListeningCommerceAccountRole
import com.elroren.domain.listening.ListeningCommerceAction
import com.elroren.domain.listening.ListeningMeetingLimitBehavior
import java.util.concurrent.CancellationException

/**
 * 30 × 60 = 1800 seconds.
 */
private const val FreePlanLimitSeconds = 30 * 60L
/**
 * 4 × 60 × 60 = 14400 seconds.
 */
private const val PaidPlanLimitSeconds = 4 * 60 * 60L

internal fun recommendedActions(
    role: ListeningCommerceAccountRole,
    levelValue: Int?,
    enableUpgradeLevels: List<Int>,
    canPurchasePoints: Boolean
): List<ListeningCommerceAction> {
    // Members only ever get ContactAdmin, even when points could be bought.
    if (role == ListeningCommerceAccountRole.Member) {
        return listOf(ListeningCommerceAction.ContactAdmin)
    }
    return buildList {
        // Only Owners can be offered Upgrade, and only when their level is listed. Other
        // non-member roles get at most PurchasePoints. Upgrade always comes before PurchasePoints.
        if (
            role == ListeningCommerceAccountRole.Owner &&
            levelValue != null &&
            enableUpgradeLevels.contains(levelValue)
        ) {
            add(ListeningCommerceAction.Upgrade)
        }
        if (canPurchasePoints) {
            add(ListeningCommerceAction.PurchasePoints)
        }
    }
}

internal fun BenefitCommonCounter?.toDurationQuota(): DurationQuota? {
    val counter = this ?: return null
    return when (counter.strategy) {
        CommonResourceUsageStrategy.UnLimit -> DurationQuota(
            usedSeconds = null,
            totalSeconds = null
        )

        CommonResourceUsageStrategy.Forbidden -> DurationQuota(
            usedSeconds = 0L,
            totalSeconds = 0L
        )

        CommonResourceUsageStrategy.ByQuota -> {
            // Counter values are in milliseconds.
            val total = (counter.total ?: 0.0).coerceAtLeast(0.0)
            val used = (counter.used ?: 0.0).coerceAtLeast(0.0)
            // Negative or missing counter values clamp to 0, so 1,800,000 ms gives 1800 seconds.
            DurationQuota(
                usedSeconds = ((total - used).coerceAtLeast(0.0) / 1000.0).toLong(),
                totalSeconds = (total / 1000.0).toLong()
            )
        }

        null -> null
    }
}

internal fun BenefitCommonCounter?.toCountLimit(): Int? {
    val counter = this ?: return null
    return when (counter.strategy) {
        CommonResourceUsageStrategy.UnLimit -> null
        CommonResourceUsageStrategy.Forbidden -> 0
        // Fractional totals truncate, so 2.9 gives 2. Null means unlimited, and 0 means forbidden.
        CommonResourceUsageStrategy.ByQuota -> (counter.total ?: 0.0).coerceAtLeast(0.0).toInt()
        null -> null
    }
}

internal fun BenefitCommonCounter?.isAvailableCapability(): Boolean {
    val counter = this ?: return false
    return when (counter.strategy) {
        CommonResourceUsageStrategy.UnLimit -> true
        CommonResourceUsageStrategy.Forbidden -> false
        // A missing total counts as 0, so a ByQuota counter needs at least 1 to enable the
        // capability.
        CommonResourceUsageStrategy.ByQuota -> (counter.total ?: 0.0) >= 1.0
        null -> false
    }
}

internal fun BenefitCommonCounter?.toSingleMeetingLimitSeconds(
    fallbackSeconds: Long?
): Long? {
    val counter = this ?: return fallbackSeconds
    return when (counter.strategy) {
        // A missing total falls back, but a present one wins even when 0. 1,800,000 ms gives 1800
        // seconds.
        CommonResourceUsageStrategy.ByQuota -> counter.total
            ?.coerceAtLeast(0.0)
            ?.div(1000.0)
            ?.toLong()
            ?: fallbackSeconds

        // Null here means no cap, unlike the fallback returned for a missing counter or strategy.
        CommonResourceUsageStrategy.UnLimit -> null
        CommonResourceUsageStrategy.Forbidden -> 0L
        null -> fallbackSeconds
    }
}

/**
 * The when is exhaustive, so a new level will not compile until it gets a policy here.
 */
internal fun CommonUserLevel?.meetingLimitPolicy(): MeetingLimitPolicy? = when (this) {
    CommonUserLevel.Free,
    CommonUserLevel.PremiumLite,
    CommonUserLevel.CozePersonalPlus ->
        MeetingLimitPolicy(
            singleMeetingLimitSeconds = FreePlanLimitSeconds,
            meetingLimitBehavior = ListeningMeetingLimitBehavior.Pause
        )

    CommonUserLevel.Premium,
    CommonUserLevel.PremiumPlus,
    CommonUserLevel.ProPersonal,
    CommonUserLevel.CozePersonalAdvanced,
    CommonUserLevel.CozePersonalPro,
    CommonUserLevel.CozePersonalUltra,
    CommonUserLevel.Team,
    CommonUserLevel.CozeTeamAdvanced,
    CommonUserLevel.CozeTeamPro,
    CommonUserLevel.CozeTeamUltra,
    CommonUserLevel.EnterpriseBasic,
    CommonUserLevel.Enterprise,
    CommonUserLevel.EnterprisePro,
    CommonUserLevel.V1ProInstance ->
        MeetingLimitPolicy(
            singleMeetingLimitSeconds = PaidPlanLimitSeconds,
            meetingLimitBehavior = ListeningMeetingLimitBehavior.Finalize
        )

    null -> null
}

internal fun CommonUserLevel?.planDisplayName(): String = when (this) {
    CommonUserLevel.Free -> "免费版"
    CommonUserLevel.PremiumLite -> "个人基础版"
    CommonUserLevel.CozePersonalPlus,
    CommonUserLevel.Premium -> "个人进阶版"

    CommonUserLevel.PremiumPlus,
    CommonUserLevel.ProPersonal,
    CommonUserLevel.CozePersonalAdvanced,
    CommonUserLevel.CozePersonalPro,
    CommonUserLevel.CozePersonalUltra -> "个人旗舰版"

    CommonUserLevel.Team,
    CommonUserLevel.CozeTeamAdvanced,
    CommonUserLevel.CozeTeamPro,
    CommonUserLevel.CozeTeamUltra -> "团队版"

    CommonUserLevel.EnterpriseBasic,
    CommonUserLevel.Enterprise,
    CommonUserLevel.EnterprisePro -> "企业版"

    CommonUserLevel.V1ProInstance -> "专业版"
    null -> "当前套餐"
}

internal fun BamValue.asInt(): Int? = when (this) {
    is BamValue.NumberValue -> value.toInt()
    is BamValue.Int64NumberValue -> value.toIntOrNull()
    is BamValue.StringValue -> value.toDoubleOrNull()?.toInt()
    else -> null
}

private inline fun <T> runCatchingPreservingCancellation(
    block: () -> T
): Result<T> = try {
    Result.success(block())
} catch (e: CancellationException) {
    throw e
} catch (e: Throwable) {
    Result.failure(e)
}
