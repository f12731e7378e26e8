/*
 * Caches per-benefit-type availability for extension items and turns it into benefit decisions,
 * plus helpers that build and publish upgrade-dialog preload requests. The gate keeps availability
 * in a Compose state map keyed by benefit type. It clears that map, and cancels any pending check,
 * whenever the generation from its provider changes. Both evaluate and prefetch go through
 * loadAvailability, which shares one in-flight checker call, stores its answers and loops until
 * every requested type is cached. Answers from a call started under an older generation are
 * dropped as Superseded and never cached.
 */
package com.elroren.feature.extension

import androidx.compose.runtime.mutableStateMapOf
import com.elroren.domain.extension.ExtensionProductBenefitChecker
import com.elroren.domain.extension.ExtensionProductBenefitDecision
import com.elroren.domain.extension.ExtensionSummary
import com.elroren.domain.extension.productBenefitTypes
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import com.elroren.domain.commerce.UpgradeDialogRequest
import com.elroren.domain.extension.ExtensionBenefitLimit
import com.elroren.domain.extension.resolveExtensionProductBenefitDecision

class ExtensionProductBenefitGate(
    private val scope: CoroutineScope,
    private val checker: ExtensionProductBenefitChecker,
    private val accountGenerationProvider: () -> Long
) {
    /**
     * With a fixed generation the provider always returns the same value, so a generation change
     * never clears the cache.
     */
    constructor(
        scope: CoroutineScope,
        checker: ExtensionProductBenefitChecker,
        accountGeneration: Long
    ) : this(
        scope = scope,
        checker = checker,
        accountGenerationProvider = { accountGeneration }
    )

    /**
     * One pending checker call, tagged with the generation it started under and the types it asked
     * for. Only those types are written back from its result.
     */
    data class InFlightCheck(
        val accountGeneration: Long,
        val benefitTypes: Set<Int>,
        val result: Deferred<Result<Map<Int, Boolean>>>
    )

    /**
     * An absent key means unknown, and false means checked and unavailable. As snapshot state,
     * reads made during composition are observed.
     */
    private val availabilityByType = mutableStateMapOf<Int, Boolean>()
    /**
     * Last generation seen, compared with the provider on each access so that a switch drops stale
     * answers.
     */
    private var accountGeneration = accountGenerationProvider()
    private var inFlightCheck: InFlightCheck? = null

    /**
     * Syncs the generation first so an answer cached for an earlier generation is never used.
     * evaluate treats a null here as a cache miss.
     */
    fun cachedDecision(item: ExtensionSummary): ExtensionProductBenefitDecision? {
        synchronizeAccountGeneration()
        return decisionFromAvailability(item, availabilityByType)
    }

    /**
     * Collects the non-null benefit types of all items into one set so the loader can request them
     * together.
     */
    suspend fun prefetch(items: Iterable<ExtensionSummary>) {
        loadAvailability(items.flatMap { item -> item.benefitLimits.mapNotNull { it.benefitType } }.toSet())
    }

    /**
     * Returns a cached decision without suspending when the cache can already decide.
     */
    suspend fun evaluate(item: ExtensionSummary): ExtensionProductBenefitDecision? {
        cachedDecision(item)?.let { return it }

        val benefitTypes = item.productBenefitTypes()
        return when (val result = loadAvailability(benefitTypes)) {
            ExtensionProductBenefitLoadResult.Loaded -> {
                // If the cache still cannot decide after a successful load, a fixed fallback
                // failure message is returned.
                cachedDecision(item)
                    ?: ExtensionProductBenefitDecision.Failed("权益校验失败，请稍后重试")
            }

            is ExtensionProductBenefitLoadResult.Failed -> {
                ExtensionProductBenefitDecision.Failed(result.error.message ?: "权益校验失败，请稍后重试")
            }

            // The generation changed while waiting, so no decision is given for the old one.
            ExtensionProductBenefitLoadResult.Superseded -> null
        }
    }

    /**
     * Cancelling the shared Deferred also reaches every other caller awaiting it, which then see a
     * CancellationException in loadAvailability.
     */
    fun cancelPending() {
        inFlightCheck?.result?.cancel()
        inFlightCheck = null
    }

    fun close() {
        cancelPending()
        availabilityByType.clear()
    }

    private suspend fun loadAvailability(
        benefitTypes: Set<Int>
    ): ExtensionProductBenefitLoadResult {
        // An empty request counts as loaded and makes no checker call.
        if (benefitTypes.isEmpty()) return ExtensionProductBenefitLoadResult.Loaded

        // Request uncached types, reusing an in-flight check of the same account generation, until all are cached.
        while (true) {
            val generation = synchronizeAccountGeneration()
            val missingBenefitTypes = benefitTypes.filterNot { benefitType ->
                availabilityByType.containsKey(benefitType)
            }.toSet()

            if (missingBenefitTypes.isEmpty()) {
                return ExtensionProductBenefitLoadResult.Loaded
            }

            // Reuses the pending check of the current generation even if it covers other types,
            // and the loop then recomputes what is still missing. For example, with {1,2} pending,
            // a request for {2,3} awaits that call, caches 1 and 2, then starts a call for {3}.
            val check = inFlightCheck
                ?.takeIf { it.accountGeneration == generation }
                ?: InFlightCheck(
                    accountGeneration = generation,
                    benefitTypes = missingBenefitTypes,
                    result = scope.async {
                        // Cancellation is rethrown so the Deferred ends cancelled. Other errors
                        // become a failed Result, so await does not throw for them.
                        try {
                            checker.check(missingBenefitTypes)
                        } catch (cancellation: CancellationException) {
                            throw cancellation
                        } catch (throwable: Throwable) {
                            Result.failure(throwable)
                        }
                    }
                ).also { inFlightCheck = it }

            val outcome = try {
                check.result.await()
            } catch (throwable: CancellationException) {
                // The slot is cleared only by a caller holding the same finished check, so a newer
                // check started meanwhile is kept.
                if (inFlightCheck === check && check.result.isCompleted) {
                    inFlightCheck = null
                }
                // A generation change turns the cancellation into Superseded. Otherwise it
                // propagates to the caller.
                if (accountGenerationProvider() != check.accountGeneration) {
                    return ExtensionProductBenefitLoadResult.Superseded
                }
                throw throwable
            } catch (throwable: Throwable) {
                if (inFlightCheck === check && check.result.isCompleted) {
                    inFlightCheck = null
                }
                return ExtensionProductBenefitLoadResult.Failed(throwable)
            }
            if (inFlightCheck === check && check.result.isCompleted) {
                inFlightCheck = null
            }

            val failure = outcome.exceptionOrNull()
            if (failure != null) {
                // A failed Result that carries a cancellation is rethrown instead of being
                // reported as a load error.
                if (failure is CancellationException) throw failure
                return ExtensionProductBenefitLoadResult.Failed(failure)
            }

            // The generation moved during the await, so the answers are dropped and the state is
            // resynced rather than cached.
            if (accountGenerationProvider() != check.accountGeneration) {
                synchronizeAccountGeneration()
                return ExtensionProductBenefitLoadResult.Superseded
            }

            // Writes only this check's types. A type missing from the result map is stored as
            // false.
            outcome.getOrThrow().let { result ->
                check.benefitTypes.forEach { benefitType ->
                    availabilityByType[benefitType] = result[benefitType] == true
                }
            }
        }
    }

    /**
     * On a change it drops all cached answers and cancels the pending check before returning the
     * new value.
     */
    private fun synchronizeAccountGeneration(): Long {
        val generation = accountGenerationProvider()
        if (generation != accountGeneration) {
            accountGeneration = generation
            availabilityByType.clear()
            cancelPending()
        }
        return generation
    }

}

/**
 * Builds one request per benefit limit across all sources and dedupes by benefit type and content
 * scene. putIfAbsent on a linked map keeps the first request per key, in source order.
 */
fun extensionProductUpgradePreloadRequests(
    sources: Iterable<ExtensionProductUpgradePreloadSource>,
): Set<UpgradeDialogRequest> {
    val requestsByKey = linkedMapOf<ExtensionProductUpgradePreloadKey, UpgradeDialogRequest>()
    sources.forEach { source ->
        source.item.benefitLimits.forEach { benefit ->
            val request = extensionProductUpgradeRequest(
                item = source.item,
                benefit = benefit,
                capability = source.capability,
                position = source.position,
            )
            val key = ExtensionProductUpgradePreloadKey(
                benefitType = request.benefitType.value,
                contentScene = request.contentScene,
            )
            requestsByKey.putIfAbsent(key, request)
        }
    }
    return requestsByKey.values.toSet()
}

/**
 * Publishes the set whenever it or the callback changes. When the callback changes or the effect
 * leaves composition, the previous callback receives an empty set.
 */
@Composable
fun ExtensionProductUpgradePreloadRequestsEffect(
    requests: Set<UpgradeDialogRequest>,
    onRequestsChanged: (Set<UpgradeDialogRequest>) -> Unit,
) {
    LaunchedEffect(requests, onRequestsChanged) {
        onRequestsChanged(requests)
    }
    DisposableEffect(onRequestsChanged) {
        onDispose { onRequestsChanged(emptySet()) }
    }
}

/**
 * Forwards to the domain resolver. A null result is what the gate treats as "cannot decide from
 * the cache yet".
 */
internal fun decisionFromAvailability(
    item: ExtensionSummary,
    availabilityByType: Map<Int, Boolean>,
): ExtensionProductBenefitDecision? = resolveExtensionProductBenefitDecision(item, availabilityByType)

internal suspend fun evaluateExtensionProductBenefit(
    item: ExtensionSummary,
    checker: ExtensionProductBenefitChecker,
): ExtensionProductBenefitDecision = com.elroren.domain.extension.evaluateExtensionProductBenefit(item, checker)

fun extensionProductUpgradeRequest(
    item: ExtensionSummary,
    benefit: ExtensionBenefitLimit,
    capability: String,
    position: String,
): UpgradeDialogRequest = com.elroren.domain.extension.extensionProductUpgradeRequest(
    item,
    benefit,
    capability,
    position,
)
