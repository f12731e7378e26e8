/*
 * Keeps the voice input state in a state flow that observers collect or read through getState.
 * Each setter replaces the whole snapshot with a copy changed in one field.
 */
package com.elroren.inputarea

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class VoiceInputStore {
    private val mutableState = MutableStateFlow(VoiceInputState())
    /**
     * This is a read-only view, so writes go only through the methods below.
     */
    val state: StateFlow<VoiceInputState> = mutableState.asStateFlow()

    fun getState(): VoiceInputState = mutableState.value

    fun setFocused(focused: Boolean) {
        mutableState.value = mutableState.value.copy(focused = focused)
    }

    fun setPendingDictationPreview(preview: PendingDictationPreviewValue?) {
        mutableState.value = mutableState.value.copy(pendingDictationPreview = preview)
    }

    fun clearPendingDictationPreview() {
        mutableState.value = mutableState.value.copy(pendingDictationPreview = null)
    }

    fun setDictationStatus(status: DictationStatus) {
        // Returns early when the status already matches, so the snapshot is not replaced.
        if (mutableState.value.dictationStatus == status) return
        mutableState.value = mutableState.value.copy(dictationStatus = status)
    }

    /**
     * Resets to defaults: unfocused, with no preview and an Idle status.
     */
    fun reset() {
        mutableState.value = VoiceInputState()
    }
}
