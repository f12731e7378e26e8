/*
 * Reports skill category catalog load transitions to a TransitionObserver as coarse diagnostics.
 * Callers pass the from and to states, an event constant from the companion, the request
 * generation and the current per-category state map. record bumps a per-instance revision, reads
 * the account generation from the provider at call time, and reduces counts to buckets. reset is a
 * shorthand for the catalog-reset transition.
 */
package com.elroren.feature.skill

import com.elroren.ui.architecture.diagnostics.TransitionDescriptor
import com.elroren.ui.architecture.diagnostics.TransitionObserver
import com.elroren.ui.architecture.diagnostics.TransitionOutcome
import java.util.concurrent.CancellationException

internal class SkillCategoryLoadDiagnostics(
    private val transitionObserver: TransitionObserver,
    private val accountGenerationProvider: () -> Long,
    private val surface: String,
) {
    /**
     * Goes up on every record call, even when the observer then throws, so each descriptor from
     * this instance has a higher revision than the one before.
     */
    private var stateRevision = 0L

    /**
     * Logs a reset as an applied NotRequested-to-NotRequested transition, so the current map and
     * total count still get bucketed.
     */
    fun reset(
        requestGeneration: Long,
        states: Map<String, SkillCategoryLoadState>,
        totalCategoryCount: Int,
    ) {
        record(
            fromState = SkillCategoryLoadState.NotRequested,
            event = CATALOG_RESET,
            toState = SkillCategoryLoadState.NotRequested,
            outcome = TransitionOutcome.APPLIED,
            requestGeneration = requestGeneration,
            states = states,
            totalCategoryCount = totalCategoryCount,
        )
    }

    fun record(
        fromState: SkillCategoryLoadState?,
        event: String,
        toState: SkillCategoryLoadState?,
        outcome: TransitionOutcome,
        requestGeneration: Long,
        states: Map<String, SkillCategoryLoadState>,
        totalCategoryCount: Int,
    ) {
        stateRevision += 1
        try {
            transitionObserver.record(
                TransitionDescriptor(
                    machineId = "skill_category_catalog",
                    machineVersion = 1,
                    actionId = null,
                    fromState = fromState.diagnosticName(),
                    event = event,
                    toState = toState.diagnosticName(),
                    outcome = outcome,
                    stateRevision = stateRevision,
                    requestGeneration = requestGeneration,
                    accountGeneration = accountGenerationProvider(),
                    flags = mapOf(
                        "surface" to surface,
                        "category_count_bucket" to totalCategoryCount.countBucket(),
                        "requested_count_bucket" to states.size.countBucket(),
                        "loaded_count_bucket" to
                            states.values.count { it == SkillCategoryLoadState.Loaded }
                                .countBucket(),
                        "error_count_bucket" to
                            states.values.count { it is SkillCategoryLoadState.Error }
                                .countBucket(),
                    ),
                ),
            )
        } catch (error: CancellationException) {
            // Cancellation is rethrown so a cancelled coroutine calling record still stops.
            throw error
        } catch (_: Exception) {
            // Any other exception from the observer is dropped, so a diagnostics failure does not
            // interrupt the caller.
            Unit
        }
    }

    /**
     * Event names passed as the event argument of record.
     */
    companion object {
        const val CATALOG_RESET = "catalog_reset"
        const val CATEGORY_LOAD_STARTED = "category_load_started"
        const val CATEGORY_RETRY_STARTED = "category_retry_started"
        const val CATEGORY_LOAD_SUCCEEDED = "category_load_succeeded"
        const val CATEGORY_LOAD_FAILED = "category_load_failed"
        const val CATEGORY_RESULT_IGNORED = "category_result_ignored"
    }
}

/**
 * Null is reported like NotRequested, and every Error maps to one name, so the error message never
 * goes into the descriptor.
 */
private fun SkillCategoryLoadState?.diagnosticName(): String =
    when (this) {
        null, SkillCategoryLoadState.NotRequested -> "not_requested"
        SkillCategoryLoadState.Loading -> "loading"
        SkillCategoryLoadState.Loaded -> "loaded"
        is SkillCategoryLoadState.Error -> "error"
    }

/**
 * For example, 3 gives 2_3, 7 gives 4_plus, and a negative count falls into 0.
 */
private fun Int.countBucket(): String =
    when {
        this <= 0 -> "0"
        this == 1 -> "1"
        this <= 3 -> "2_3"
        else -> "4_plus"
    }
