package com.elroren.data.commerce

import com.elroren.api.trade.CommonCozeAccountType
import com.elroren.api.trade.SubscriptionPublicGetSubscriptionDetailV2Request
import com.elroren.domain.commerce.CommerceSnapshotScope
import com.elroren.domain.commerce.SubscriptionBenefit
import com.elroren.domain.commerce.SubscriptionPlan
import com.elroren.domain.commerce.SubscriptionPlanOption
import com.elroren.domain.commerce.SubscriptionPlanTone
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay

private const val SubscriptionStaleMillis = 30_000L

private fun SubscriptionPlanOption.toStablePlan(): SubscriptionPlan {
    // Levels 1 to 3 get their own tones, 4 and above are Black, and zero or negative levels are
    // Neutral.
    val planTone = when (level) {
        1 -> SubscriptionPlanTone.Blue
        2 -> SubscriptionPlanTone.Purple
        3 -> SubscriptionPlanTone.Gold
        in 4..Int.MAX_VALUE -> SubscriptionPlanTone.Black
        else -> SubscriptionPlanTone.Neutral
    }
    return SubscriptionPlan(
        level = level,
        name = name,
        remark = remark,
        tone = planTone,
        skus = skus,
        benefits = rights.map { right ->
            SubscriptionBenefit(
                code = right.code,
                overview = right.overview,
            )
        },
    )
}

/**
 * accountGeneration is part of the key, so a new generation never reads entries cached under an
 * old one.
 */
private fun CommerceSnapshotScope.cacheKey(): String =
    if (isOrganization) {
        "subscription:organization:$accountId:$enterpriseId:$accountGeneration"
    } else {
        "subscription:personal:$userId:$accountGeneration"
    }

internal fun CommerceSnapshotScope.toCurrentSubscriptionRequest() =
    SubscriptionPublicGetSubscriptionDetailV2Request(
        accountID = (if (isOrganization) accountId else userId).takeIf(String::isNotBlank),
        accountType = if (isOrganization) {
            CommonCozeAccountType.Organization
        } else {
            CommonCozeAccountType.Personal
        },
        enterpriseID = enterpriseId.takeIf(String::isNotBlank),
    )

/**
 * Makes delaysMillis.size + 1 attempts, waiting between them. With [500, 1000]: try, wait 500 ms,
 * try, wait 1000 ms, try. An empty list means one attempt.
 */
internal suspend fun <T> retrySubscriptionRequest(
    delaysMillis: List<Long>,
    request: suspend () -> Result<T>,
): Result<T> {
    var lastError: Throwable = IllegalStateException("Subscription request failed")
    repeat(delaysMillis.size + 1) { attempt ->
        val result = runCatchingPreservingCancellation { request() }.getOrElse { Result.failure(it) }
        if (result.isSuccess) return result
        // Only the most recent error is returned.
        lastError = result.exceptionOrNull() ?: lastError
        if (attempt < delaysMillis.size) delay(delaysMillis[attempt])
    }
    return Result.failure(lastError)
}

// Like runCatching, but rethrows cancellation so it is not swallowed as a failure.
private suspend inline fun <T> runCatchingPreservingCancellation(block: suspend () -> T): Result<T> =
    try {
        Result.success(block())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }
