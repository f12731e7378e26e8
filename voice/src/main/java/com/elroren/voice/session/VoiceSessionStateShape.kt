package com.elroren.voice.session

import com.elroren.voice.HoveredZone
import com.elroren.voice.VoiceSessionState

// =====================================================================
// State Shape
// =====================================================================

/**
 * The full state of a voice session.
 *
 * Design notes:
 * 1. [state] is the primary FSM state.
 * 2. [hoveredZone] is **NOT** an FSM state — it's a user-intent override that lives
 *    independently of [state].
 * 3. [pendingRelease] solves the `finger-released-before-ASR-ready` race:
 *    if the user releases their finger before ASR is connected (state=`starting`), we don't
 *    immediately jump to a terminal state — we record the intent and apply it once ASR is ready.
 */
data class VoiceSessionStateShape(
    val state: VoiceSessionState,
    val hoveredZone: HoveredZone,
    val hasVoiceActivity: Boolean,
    val hasPartial: Boolean,
    /** Set if the user released at `starting` state; resolved when ASR_STARTED arrives. */
    val pendingRelease: HoveredZone?,
    val startedAt: Long
)
