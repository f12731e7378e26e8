/*
 * Snapshot of the voice input's focus, pending dictation preview and dictation status.
 */
package com.elroren.inputarea

data class VoiceInputState(
    val focused: Boolean = false,
    val pendingDictationPreview: PendingDictationPreviewValue? = null,
    val dictationStatus: DictationStatus = DictationStatus.Idle
)
