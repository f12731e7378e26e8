/*
 * Keeps one immutable VoiceStoreState in a MutableStateFlow and exposes it read-only as a
 * StateFlow to collectors and as a snapshot through currentState. Each setter copies the current
 * state with one field changed and writes it back through update, so collectors see a new value
 * for each call. reset rebuilds the defaults while carrying over position, input mode and split
 * zone. createVoiceStore builds a store with keyboard as the default input mode.
 */
package com.elroren.voice.store

import com.elroren.voice.HoveredZone
import com.elroren.voice.InputMode
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class VoiceStore(voiceInputPosition: String, initialInputMode: InputMode) {
    private val mutableState = MutableStateFlow(createInitialUiState(voiceInputPosition, initialInputMode))

    val state: StateFlow<VoiceStoreState> = mutableState.asStateFlow()

    val currentState: VoiceStoreState
        get() = mutableState.value

    fun setIsOverlayVisible(v: Boolean) = update { it.copy(isOverlayVisible = v) }
    fun setIsRecording(v: Boolean) = update { it.copy(isRecording = v) }
    fun setIsWaitingFinal(v: Boolean) = update { it.copy(isWaitingFinal = v) }
    fun setHoveredZone(v: HoveredZone) = update { it.copy(hoveredZone = v) }
    fun setUsedVoiceInput(v: Boolean) = update { it.copy(usedVoiceInput = v) }
    fun setVoiceInputPosition(v: String) = update { it.copy(voiceInputPosition = v) }
    fun setInputMode(v: InputMode) = update { it.copy(inputMode = v) }
    fun setCurrentRecognizedText(value: String) = update { it.copy(currentRecognizedText = value) }
    fun setSplitZoneRef(ref: VoiceSplitZone?) = update { it.copy(splitZoneRef = ref) }

    // Restores the initial state but keeps position, input mode and the measured split zone.
    fun reset() = update {
        createInitialUiState(it.voiceInputPosition, it.inputMode).copy(splitZoneRef = it.splitZoneRef)
    }

    private fun update(block: (VoiceStoreState) -> VoiceStoreState) {
        // MutableStateFlow does not emit when the new state equals the old one, so setting a field
        // to its current value notifies no collector.
        mutableState.value = block(mutableState.value)
    }
}

private fun createInitialUiState(
    voiceInputPosition: String,
    inputMode: InputMode
): VoiceStoreState {
    return VoiceStoreState(
        voiceInputPosition = voiceInputPosition,
        inputMode = inputMode
    )
}

fun createVoiceStore(
    voiceInputPosition: String,
    initialInputMode: InputMode = InputMode.keyboard
): VoiceStore {
    return VoiceStore(voiceInputPosition = voiceInputPosition, initialInputMode = initialInputMode)
}
