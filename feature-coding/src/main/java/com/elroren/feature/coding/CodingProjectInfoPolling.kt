/*
 * Refetches project info while it is still generating, publishing each update through onUpdate and
 * waiting with a doubling, capped delay between fetches. Polling ends when generation finishes,
 * maxAttempts fetches have run, a fetch fails, or isCurrent turns false.
 */
package com.elroren.feature.coding

import com.elroren.domain.coding.CodingProjectInfo
import kotlinx.coroutines.delay

private const val CodingProjectInfoPollingInitialDelayMillis = 1_000L

private const val CodingProjectInfoPollingMaxDelayMillis = 8_000L

private const val CodingProjectInfoPollingMaxAttempts = 120

internal suspend fun pollGeneratingCodingProjectInfo(
    initial: CodingProjectInfo,
    fetch: suspend () -> Result<CodingProjectInfo>,
    isCurrent: () -> Boolean,
    onUpdate: (CodingProjectInfo) -> Unit,
    wait: suspend (Long) -> Unit = { delay(it) },
    maxAttempts: Int = CodingProjectInfoPollingMaxAttempts
): Result<CodingProjectInfo> {
    var current = initial
    var attempts = 0
    var delayMillis = CodingProjectInfoPollingInitialDelayMillis
    // If initial is not generating, nothing is fetched and initial is returned unchanged.
    while (current.isGeneratingInfo && attempts < maxAttempts && isCurrent()) {
        val update = fetch().getOrElse { return Result.failure(it) }
        // A stale poll keeps the last known info instead of publishing the fetched one.
        if (!isCurrent()) return Result.success(current)
        current = update
        onUpdate(update)
        attempts += 1
        // No wait follows the final fetch, and the delays run 1000, 2000, 4000, 8000, 8000 ms.
        if (!current.isGeneratingInfo || attempts >= maxAttempts) continue
        wait(delayMillis)
        // Exponential backoff, capped at the maximum delay.
        delayMillis = minOf(
            CodingProjectInfoPollingMaxDelayMillis,
            delayMillis * 2
        )
    }
    return Result.success(current)
}
