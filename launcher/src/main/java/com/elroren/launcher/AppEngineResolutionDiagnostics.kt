/*
 * Reports launch engine resolution to a TransitionObserver as state machine transitions.
 * recordStarted moves from idle to waiting_remote or resolving_local, and recordResolved moves to
 * one of three resolved states, calling recordStarted first if no start was reported. Both go
 * through transition, which gives each report the next revision, captures the prior state and
 * changes state only for APPLIED outcomes. Once one resolution has been applied, later resolutions
 * are still reported but marked IGNORED_STALE, and state stays the same.
 */
package com.elroren.launcher

import com.elroren.ui.architecture.diagnostics.TransitionDescriptor
import com.elroren.ui.architecture.diagnostics.TransitionObserver
import com.elroren.ui.architecture.diagnostics.TransitionOutcome
import java.util.concurrent.CancellationException

/** Records the stable lifecycle of launch engine resolution without exposing tokens or scope. */
internal class AppEngineResolutionDiagnostics(
    private val platform: String,
    private val observer: TransitionObserver,
    private val requestGeneration: Long = 1L,
) {
    /**
     * Counts every report, applied or ignored, so the first descriptor carries revision 1.
     */
    private var revision = 0L
    private var state = STATE_IDLE
    /**
     * started guards the start event, and terminal becomes true after the first applied
     * resolution.
     */
    private var started = false
    private var terminal = false

    init {
        // Only "android" and "ios" pass; any other platform, or a generation of zero or less,
        // throws IllegalArgumentException at construction.
        require(platform in SUPPORTED_PLATFORMS) { "Unsupported rollout platform" }
        require(requestGeneration > 0L) { "requestGeneration must be positive" }
    }

    fun recordStarted(
        cacheHit: Boolean,
        waitsForRemote: Boolean,
    ) {
        // Repeat calls report nothing, so each instance emits the start event at most once.
        if (started) return
        started = true
        transition(
            event = EVENT_RESOLUTION_STARTED,
            nextState = if (waitsForRemote) STATE_WAITING_REMOTE else STATE_RESOLVING_LOCAL,
            outcome = TransitionOutcome.APPLIED,
            flags =
                mapOf(
                    FLAG_PLATFORM to platform,
                    FLAG_CACHE_HIT to cacheHit.toString(),
                    FLAG_WAITED_REMOTE to waitsForRemote.toString(),
                ),
        )
    }

    fun recordResolved(
        engine: String,
        decisionSource: String,
        remoteOutcome: String,
        cacheHit: Boolean,
        waitedForRemote: Boolean,
    ) {
        // Makes a start event come before the resolution even when the caller skipped
        // recordStarted, reusing the resolution's cache and wait flags.
        if (!started) recordStarted(cacheHit, waitedForRemote)
        val event = resolutionEvent(decisionSource, remoteOutcome)
        // Engine "kmp" gives resolved_kmp whatever the source; a non-kmp engine with source
        // "default" gives fallback_ionic; any other non-kmp engine gives resolved_ionic.
        val nextState =
            if (engine == ENGINE_KMP) {
                STATE_RESOLVED_KMP
            } else if (decisionSource == SOURCE_DEFAULT) {
                STATE_FALLBACK_IONIC
            } else {
                STATE_RESOLVED_IONIC
            }
        // The first resolution wins, and a later one is reported as IGNORED_STALE with nextState
        // equal to the current state, so observers see a self-transition.
        val outcome = if (terminal) TransitionOutcome.IGNORED_STALE else TransitionOutcome.APPLIED
        if (outcome == TransitionOutcome.APPLIED) terminal = true
        transition(
            event = event,
            nextState = if (outcome == TransitionOutcome.APPLIED) nextState else state,
            outcome = outcome,
            flags =
                mapOf(
                    FLAG_PLATFORM to platform,
                    FLAG_APP_ENGINE to engine,
                    FLAG_DECISION_SOURCE to decisionSource,
                    FLAG_REMOTE_OUTCOME to remoteOutcome,
                    FLAG_CACHE_HIT to cacheHit.toString(),
                    FLAG_WAITED_REMOTE to waitedForRemote.toString(),
                ),
        )
    }

    private fun transition(
        event: String,
        nextState: String,
        outcome: TransitionOutcome,
        flags: Map<String, String>,
    ) {
        // Revision also increases for ignored transitions, so every report has a distinct,
        // increasing revision.
        revision += 1
        // Built before state is updated, so the descriptor carries the previous state as its
        // source.
        val descriptor =
            TransitionDescriptor(
                MACHINE_ID,
                MACHINE_VERSION,
                null,
                state,
                event,
                nextState,
                outcome,
                revision,
                requestGeneration,
                0L,
                flags,
            )
        if (outcome == TransitionOutcome.APPLIED) state = nextState
        // An observer failure is swallowed so it cannot abort resolution tracking, but
        // CancellationException is rethrown so cancellation still propagates.
        runCatching { observer.record(descriptor) }.onFailure { error ->
            if (error is CancellationException) throw error
        }
    }

    /**
     * The platform fallback source takes priority over any remote outcome: source
     * "platform_fallback" with outcome "success" still yields platform_fallback. Unrecognized
     * outcomes map to local_resolution.
     */
    private fun resolutionEvent(
        decisionSource: String,
        remoteOutcome: String,
    ): String =
        when {
            decisionSource == SOURCE_PLATFORM_FALLBACK -> EVENT_PLATFORM_FALLBACK
            remoteOutcome == REMOTE_SUCCESS -> EVENT_REMOTE_SUCCESS
            remoteOutcome == REMOTE_MISSING -> EVENT_REMOTE_MISSING
            remoteOutcome == REMOTE_TIMEOUT -> EVENT_REMOTE_TIMEOUT
            remoteOutcome == REMOTE_ERROR -> EVENT_REMOTE_ERROR
            else -> EVENT_LOCAL_RESOLUTION
        }

    /**
     * MACHINE_ID and MACHINE_VERSION stay visible in the module; the other constants are private.
     */
    internal companion object {
        const val MACHINE_ID = "app_engine_resolution"
        const val MACHINE_VERSION = 1

        private const val ENGINE_KMP = "kmp"
        private const val EVENT_LOCAL_RESOLUTION = "local_resolution"
        private const val EVENT_PLATFORM_FALLBACK = "platform_fallback"
        private const val EVENT_REMOTE_ERROR = "remote_error"
        private const val EVENT_REMOTE_MISSING = "remote_missing"
        private const val EVENT_REMOTE_SUCCESS = "remote_success"
        private const val EVENT_REMOTE_TIMEOUT = "remote_timeout"
        private const val EVENT_RESOLUTION_STARTED = "resolution_started"
        private const val FLAG_APP_ENGINE = "app_engine"
        private const val FLAG_CACHE_HIT = "cache_hit"
        private const val FLAG_DECISION_SOURCE = "decision_source"
        private const val FLAG_PLATFORM = "platform"
        private const val FLAG_REMOTE_OUTCOME = "remote_outcome"
        private const val FLAG_WAITED_REMOTE = "waited_remote"
        private const val REMOTE_ERROR = "error"
        private const val REMOTE_MISSING = "missing"
        private const val REMOTE_SUCCESS = "success"
        private const val REMOTE_TIMEOUT = "timeout"
        private const val SOURCE_DEFAULT = "default"
        private const val SOURCE_PLATFORM_FALLBACK = "platform_fallback"
        private const val STATE_FALLBACK_IONIC = "fallback_ionic"
        private const val STATE_IDLE = "idle"
        private const val STATE_RESOLVED_IONIC = "resolved_ionic"
        private const val STATE_RESOLVED_KMP = "resolved_kmp"
        private const val STATE_RESOLVING_LOCAL = "resolving_local"
        private const val STATE_WAITING_REMOTE = "waiting_remote"

        private val SUPPORTED_PLATFORMS = setOf("android", "ios")
    }
}
