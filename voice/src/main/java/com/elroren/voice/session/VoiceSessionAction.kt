/*
 * Each action is either a `data object`, a signal with no payload, or a `data class` carrying a
 * hovered zone, recognized text or an error message. Since the interface is sealed, a `when` over
 * `VoiceSessionAction` in the reducer can be exhaustive without an else branch.
 */
package com.elroren.voice.session

import com.elroren.voice.HoveredZone

/**
 * Inputs of [voiceSessionReducer]: user gestures, ASR engine events and the controller's timers.
 */
sealed interface VoiceSessionAction {
    data object USER_LONG_PRESS : VoiceSessionAction
    data object PERMISSION_DENIED : VoiceSessionAction
    data object ASR_START_FAIL : VoiceSessionAction
    data object ASR_STARTED : VoiceSessionAction
    /**
     * Carries the zone under the finger while it moves.
     */
    data class USER_MOVE_TO_ZONE(val zone: HoveredZone) : VoiceSessionAction
    /**
     * Carries the zone where the finger was lifted.
     */
    data class USER_RELEASE(val zone: HoveredZone) : VoiceSessionAction
    data class PARTIAL_RESULT(val text: String) : VoiceSessionAction
    data object VOLUME_THRESHOLD_HIT : VoiceSessionAction
    data class FINAL_RESULT(val text: String) : VoiceSessionAction
    data object NO_SPEECH : VoiceSessionAction
    data object TIMEOUT : VoiceSessionAction
    data object CANCELLED_TIMEOUT : VoiceSessionAction
    data object SEND_DISPATCHED : VoiceSessionAction
    data object START_CANCELLED : VoiceSessionAction
    /**
     * Carries the engine's error text along with the event.
     */
    data class ENGINE_ERROR(val message: String) : VoiceSessionAction
    data object APP_INACTIVE : VoiceSessionAction
    data object UNMOUNT : VoiceSessionAction
}
