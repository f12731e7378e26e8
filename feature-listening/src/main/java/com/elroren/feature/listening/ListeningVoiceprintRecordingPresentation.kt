/*
 * Holds the values a voiceprint recording view shows at one moment: the instruction, the seconds
 * left, the button state, label and description, an optional countdown toast and the feedback.
 */
package com.elroren.feature.listening

internal data class ListeningVoiceprintRecordingPresentation(
    val instruction: String,
    val remainingSeconds: Int,
    val buttonEnabled: Boolean,
    val buttonActive: Boolean,
    val showSpinner: Boolean,
    val buttonLabel: String?,
    val buttonContentDescription: String,
    val countdownToastMessage: String?,
    val feedback: ListeningVoiceprintRecordingFeedback,
)
