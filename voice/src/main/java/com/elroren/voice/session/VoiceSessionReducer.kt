/*
 * Runs a press-and-hold voice capture session as a pure reducer: each action maps the current
 * state shape to a new one, and an action that does not fit the current state leaves the shape
 * unchanged. A long press from idle enters starting, ASR_STARTED moves to recording, and a release
 * picks cancelled, editFlush or awaitingFinal from the zone under the finger. Final results,
 * timeouts, sends and aborts return to the initial shape. Time comes from an injectable clock
 * whose default reads a monotonic mark, and the helper predicates read the shape the reducer
 * produced.
 */
package com.elroren.voice.session

import com.elroren.voice.HoveredZone
import com.elroren.voice.VoiceSessionState
import kotlin.time.TimeSource

/**
 * Taken once, when this file-level property is first initialized, so every reading is measured
 * from the same origin.
 */
private val voiceTimeOrigin: TimeSource.Monotonic.ValueTimeMark =
    TimeSource.Monotonic.markNow()

/**
 * The added 1 makes a reading taken at the origin 1 rather than 0, which keeps a real start time
 * apart from the 0L that the initial shape stores in startedAt.
 */
internal fun voiceMonotonicTimeMillis(): Long =
    voiceTimeOrigin.elapsedNow().inWholeMilliseconds + 1L

// =====================================================================
// Initial state shape
// =====================================================================

val DefaultHoveredZone: HoveredZone = HoveredZone.send

/**
 * Every path that ends or aborts a session returns this exact value.
 */
val InitialVoiceSessionState: VoiceSessionStateShape = VoiceSessionStateShape(
    state = VoiceSessionState.idle,
    hoveredZone = DefaultHoveredZone,
    hasVoiceActivity = false,
    hasPartial = false,
    pendingRelease = null,
    startedAt = 0L
)

// =====================================================================
// Reducer implementation
// =====================================================================

private fun resetTransientFlags(s: VoiceSessionStateShape): VoiceSessionStateShape =
    s.copy(
        hoveredZone = DefaultHoveredZone,
        hasVoiceActivity = false,
        hasPartial = false,
        pendingRelease = null,
        startedAt = 0L
    )

/**
 * The `when` covers every zone with no else branch, so adding a zone fails to compile until it
 * gets a target. For example, a release over trash gives cancelled.
 */
private fun releaseToTargetState(zone: HoveredZone): VoiceSessionState = when (zone) {
    HoveredZone.trash -> VoiceSessionState.cancelled
    HoveredZone.edit -> VoiceSessionState.editFlush
    HoveredZone.send -> VoiceSessionState.awaitingFinal
}

fun voiceSessionReducer(
    s: VoiceSessionStateShape,
    action: VoiceSessionAction,
    now: () -> Long = ::voiceMonotonicTimeMillis
): VoiceSessionStateShape {
    // Most branches reassign this and fall through to the final return. Terminal branches return
    // early instead.
    var s = s  // local mutable copy

    when (action) {
        // ──── Lifecycle entry point ────
        VoiceSessionAction.USER_LONG_PRESS -> {
            // A long press outside idle is ignored. The session is built from the initial shape,
            // so nothing is carried over from an earlier session.
            if (s.state == VoiceSessionState.idle) {
                s = InitialVoiceSessionState.copy(
                    state = VoiceSessionState.starting,
                    startedAt = now()
                )
            }
        }

        // ──── Failure paths back to idle ────
        VoiceSessionAction.PERMISSION_DENIED, VoiceSessionAction.ASR_START_FAIL -> {
            // Only starting can fail this way; these actions are dropped in any other state.
            if (s.state == VoiceSessionState.starting) s = InitialVoiceSessionState
        }

        // ──── ASR ready ────
        VoiceSessionAction.ASR_STARTED -> {
            if (s.state == VoiceSessionState.starting) {
                val pending = s.pendingRelease
                if (pending != null) {
                    // The release saved during starting is applied now and recording is skipped.
                    // For example, a release over edit before ASR was ready goes straight to
                    // editFlush here.
                    return s.copy(
                        state = releaseToTargetState(pending),
                        pendingRelease = null
                    )
                }
                s = s.copy(state = VoiceSessionState.recording)
            }
        }

        // ──── Hover/release ────
        is VoiceSessionAction.USER_MOVE_TO_ZONE -> {
            // Hover is tracked during starting as well, so a release before ASR is ready still
            // knows its zone.
            if (s.state in setOf(VoiceSessionState.recording, VoiceSessionState.starting)) {
                if (s.hoveredZone != action.zone) {
                    s = s.copy(hoveredZone = action.zone)
                }
            }
        }
        is VoiceSessionAction.USER_RELEASE -> {
            when (s.state) {
                VoiceSessionState.starting -> {
                    // The state stays starting; only the intent is stored until ASR_STARTED.
                    s = s.copy(hoveredZone = action.zone, pendingRelease = action.zone)
                }

                VoiceSessionState.recording -> {
                    s = s.copy(
                        state = releaseToTargetState(action.zone),
                        hoveredZone = action.zone
                    )
                }

                else -> { /* no-op */
                }
            }
        }

        // ──── Activity marks (no state change) ────
        is VoiceSessionAction.PARTIAL_RESULT -> {
            // Each flag is set only once and is never cleared except by a reset. Empty partial
            // text is ignored, and partials still count while awaitingFinal, unlike volume hits.
            if (s.state in setOf(
                    VoiceSessionState.starting,
                    VoiceSessionState.recording,
                    VoiceSessionState.awaitingFinal
                ) &&
                action.text.isNotEmpty() &&
                !s.hasPartial
            ) {
                s = s.copy(hasPartial = true)
            }
        }
        VoiceSessionAction.VOLUME_THRESHOLD_HIT -> {
            if (s.state in setOf(VoiceSessionState.starting, VoiceSessionState.recording) &&
                !s.hasVoiceActivity
            ) {
                s = s.copy(hasVoiceActivity = true)
            }
        }

        // ──── ASR final ────
        is VoiceSessionAction.FINAL_RESULT -> {
            when (s.state) {
                VoiceSessionState.awaitingFinal -> {
                    // Whitespace-only final → equivalent to no_speech
                    if (action.text.trim().isEmpty()) return InitialVoiceSessionState
                    // finalReceived waits for SEND_DISPATCHED to return to idle.
                    s = s.copy(state = VoiceSessionState.finalReceived)
                }

                VoiceSessionState.cancelled, VoiceSessionState.editFlush -> {
                    // Final result after cancel or edit flush — drop quietly
                    return InitialVoiceSessionState
                }

                else -> { /* no-op */
                }
            }
        }

        // ──── No-speech ────
        VoiceSessionAction.NO_SPEECH -> {
            if (s.state == VoiceSessionState.awaitingFinal) return InitialVoiceSessionState
        }

        // ──── Timeouts ────
        VoiceSessionAction.TIMEOUT -> {
            // Timeouts end only the waiting states; cancelled has its own CANCELLED_TIMEOUT.
            if (s.state in setOf(VoiceSessionState.awaitingFinal, VoiceSessionState.editFlush)) {
                return InitialVoiceSessionState
            }
        }
        // Once CANCELLED_TIMEOUT fires in cancelled, return to idle.
        VoiceSessionAction.CANCELLED_TIMEOUT -> {
            if (s.state == VoiceSessionState.cancelled) return InitialVoiceSessionState
        }

        // ──── Send complete ────
        VoiceSessionAction.SEND_DISPATCHED -> {
            if (s.state == VoiceSessionState.finalReceived) return InitialVoiceSessionState
        }

        // ──── Aborts (from any non-idle state) ────
        VoiceSessionAction.START_CANCELLED -> {
            // Unlike the failure actions, this abort applies from any non-idle state, not only
            // starting.
            if (s.state != VoiceSessionState.idle) return InitialVoiceSessionState
        }

        is VoiceSessionAction.ENGINE_ERROR -> {
            if (s.state != VoiceSessionState.idle) return InitialVoiceSessionState
        }

        // ──── Safety reset ────
        VoiceSessionAction.APP_INACTIVE, VoiceSessionAction.UNMOUNT -> {
            if (s.state != VoiceSessionState.idle) {
                // Every field except state is reset here, so the result equals
                // InitialVoiceSessionState.
                s = resetTransientFlags(
                    s.copy(state = VoiceSessionState.idle)
                )
            }
        }
    }

    return s
}

// =====================================================================
// Helper predicates
// =====================================================================

fun isOverlayVisible(s: VoiceSessionStateShape): Boolean =
    s.state == VoiceSessionState.starting || s.state == VoiceSessionState.recording

/**
 * Any non-idle state blocks a new press; the reducer also ignores USER_LONG_PRESS outside idle.
 */
fun isLongPressBlocked(s: VoiceSessionStateShape): Boolean =
    s.state != VoiceSessionState.idle
