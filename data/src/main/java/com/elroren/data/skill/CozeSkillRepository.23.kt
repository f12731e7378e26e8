package com.elroren.data.skill

import com.elroren.api.trade.BenefitCommonCounter
import com.elroren.api.trade.CommonAccountStatus
import com.elroren.api.trade.CommonInstanceLimitStatus
import com.elroren.api.trade.CommonResourceUsageStrategy
import com.elroren.api.trade.CommonUserLevel
import com.elroren.api.trade.SubscriptionUserBasicInfo
import com.elroren.domain.skill.SkillCategorySection
import com.elroren.domain.skill.SkillPageData
import com.elroren.domain.skill.SkillSummary
import java.util.concurrent.CancellationException

/**
 * Freshness window, checked against whole elapsed minutes in isFresh.
 */
internal const val SKILL_CACHE_STALE_MINUTES = 5L

/**
 * Flags the product in every list, so a skill shown in several sections updates everywhere.
 */
private fun SkillPageData.markInstalled(productId: String): SkillPageData = copy(
    featured = featured.markInstalled(productId),
    enterprise = enterprise.markInstalled(productId),
    installed = installed.markInstalled(productId),
    categorySections = categorySections.map { section ->
        section.copy(skills = section.skills.markInstalled(productId))
    },
)

private fun List<SkillSummary>.markInstalled(productId: String): List<SkillSummary> = map { summary ->
    if (summary.productId == productId) {
        summary.copy(installed = true, added = true)
    } else {
        summary
    }
}

/**
 * A missing counter or strategy falls back to quota, which needs a total of at least 1. A missing
 * total counts as 0.
 */
fun BenefitCommonCounter?.isSkillApiFreeBenefitAvailable(): Boolean {
    return when (this?.strategy) {
        CommonResourceUsageStrategy.UnLimit -> true
        CommonResourceUsageStrategy.Forbidden -> false
        CommonResourceUsageStrategy.ByQuota,
        null,
        -> (this?.total ?: 0.0) >= 1.0
    }
}

/**
 * No account info means not overdue, and a missing level counts as Free. V1ProInstance ignores the
 * Limited status.
 */
fun SubscriptionUserBasicInfo?.isSkillApiFreeBenefitOverdue(): Boolean {
    val volcAccountInfo = this?.volcAccountInfo ?: return false
    val userLevel = this?.userLevelV2 ?: CommonUserLevel.Free
    val instanceUnavailableOrLimited =
        volcAccountInfo.cozeInstanceStatus == CommonAccountStatus.Unavailable ||
            volcAccountInfo.limitStatus == CommonInstanceLimitStatus.Limited
    return if (userLevel == CommonUserLevel.V1ProInstance) {
        volcAccountInfo.cozeInstanceStatus == CommonAccountStatus.Unavailable
    } else {
        instanceUnavailableOrLimited
    }
}

// Like runCatching, but lets coroutine cancellation propagate.
private inline fun <T> runCatchingPreservingCancellation(block: () -> T): Result<T> {
    return try {
        Result.success(block())
    } catch (cancellation: CancellationException) {
        throw cancellation
    } catch (error: Throwable) {
        Result.failure(error)
    }
}
