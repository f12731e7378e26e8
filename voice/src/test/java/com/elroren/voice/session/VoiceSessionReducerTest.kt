/*
 * Tests voiceSessionReducer as a pure function. run folds actions from InitialVoiceSessionState
 * with a clock that always returns 42, so startedAt is predictable. assertSame checks two things:
 * that an ignored action returns the very same state object, and that a reset returns the shared
 * initial instance.
 */
package com.elroren.voice.session

import com.elroren.voice.HoveredZone
import com.elroren.voice.VoiceSessionState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

class VoiceSessionReducerTest {
    private fun run(vararg actions: VoiceSessionAction): VoiceSessionStateShape =
        actions.fold(InitialVoiceSessionState) { s, a -> voiceSessionReducer(s, a) { 42L } }

    @Test
    fun releaseBeforeTheEngineIsReadyIsHeldUntilItStarts() {
        // A release during starting is held as pendingRelease and applied once ASR_STARTED
        // arrives.
        val held = run(VoiceSessionAction.USER_LONG_PRESS, VoiceSessionAction.USER_RELEASE(HoveredZone.edit))
        assertEquals(VoiceSessionState.starting, held.state)
        assertEquals(HoveredZone.edit, held.pendingRelease)
        assertEquals(VoiceSessionState.editFlush, voiceSessionReducer(held, VoiceSessionAction.ASR_STARTED).state)
        // A failed start drops the held release with the session.
        assertSame(InitialVoiceSessionState, voiceSessionReducer(held, VoiceSessionAction.ASR_START_FAIL))
    }

    @Test
    fun finalsAndTimeoutsEndOnlyTheStatesTheyBelongTo() {
        val sending = run(VoiceSessionAction.USER_LONG_PRESS, VoiceSessionAction.ASR_STARTED, VoiceSessionAction.USER_RELEASE(HoveredZone.send))
        assertEquals(VoiceSessionState.finalReceived, voiceSessionReducer(sending, VoiceSessionAction.FINAL_RESULT("hi")).state)
        // A blank final ends the send at the initial state instead of finalReceived.
        assertSame(InitialVoiceSessionState, voiceSessionReducer(sending, VoiceSessionAction.FINAL_RESULT("  ")))

        val cancelled = run(VoiceSessionAction.USER_LONG_PRESS, VoiceSessionAction.ASR_STARTED, VoiceSessionAction.USER_RELEASE(HoveredZone.trash))
        assertEquals(VoiceSessionState.cancelled, cancelled.state)
        // cancelled ignores a plain TIMEOUT. Only CANCELLED_TIMEOUT or a late final ends it.
        assertSame(cancelled, voiceSessionReducer(cancelled, VoiceSessionAction.TIMEOUT))
        assertSame(InitialVoiceSessionState, voiceSessionReducer(cancelled, VoiceSessionAction.CANCELLED_TIMEOUT))
        assertSame(InitialVoiceSessionState, voiceSessionReducer(cancelled, VoiceSessionAction.FINAL_RESULT("late")))
    }

    @Test
    fun errorsAndAbortsReturnToIdleAndALongPressNeedsIdle() {
        val recording = run(VoiceSessionAction.USER_LONG_PRESS, VoiceSessionAction.ASR_STARTED, VoiceSessionAction.PARTIAL_RESULT("a"))
        assertEquals(true, recording.hasPartial)
        assertEquals(42L, recording.startedAt)
        // A long press outside idle leaves the state untouched.
        assertSame(recording, voiceSessionReducer(recording, VoiceSessionAction.USER_LONG_PRESS))
        // Permission is only asked while starting.
        assertSame(recording, voiceSessionReducer(recording, VoiceSessionAction.PERMISSION_DENIED))
        assertSame(InitialVoiceSessionState, voiceSessionReducer(recording, VoiceSessionAction.ENGINE_ERROR("x")))
        assertSame(InitialVoiceSessionState, voiceSessionReducer(recording, VoiceSessionAction.START_CANCELLED))
        // assertEquals, not assertSame: APP_INACTIVE only has to give a state equal to the initial
        // one.
        assertEquals(InitialVoiceSessionState, voiceSessionReducer(recording, VoiceSessionAction.APP_INACTIVE))
    }
}
