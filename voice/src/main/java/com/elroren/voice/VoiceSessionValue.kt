/*
 * Session flags and input mode bundled with callbacks that set or toggle the mode, pass edits and
 * cursor changes, and reset usedVoiceInput.
 */
package com.elroren.voice

data class VoiceSessionValue(
    val isOverlayVisible: Boolean,
    val isRecording: Boolean,
    val isApplyingVoiceResult: Boolean,
    val usedVoiceInput: Boolean,
    val inputMode: InputMode,
    val setInputMode: (InputMode) -> Unit,
    val toggleInputMode: () -> Unit,
    val handleManualEdit: (String) -> Unit,
    val handleCursorChange: () -> Unit,
    val resetUsedVoiceInput: () -> Unit,
)
