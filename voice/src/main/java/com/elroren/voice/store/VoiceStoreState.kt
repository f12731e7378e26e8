/*
 * Immutable snapshot of voice input state; only position and input mode have no defaults and must
 * be passed in, and splitZoneRef stays null until set.
 */
package com.elroren.voice.store

import com.elroren.voice.HoveredZone
import com.elroren.voice.InputMode

data class VoiceStoreState(
    val isOverlayVisible: Boolean = false,
    val isRecording: Boolean = false,
    val isWaitingFinal: Boolean = false,
    val hoveredZone: HoveredZone = HoveredZone.send,
    val usedVoiceInput: Boolean = false,
    val voiceInputPosition: String,
    val inputMode: InputMode,
    val currentRecognizedText: String = "",
    val splitZoneRef: VoiceSplitZone? = null
)
