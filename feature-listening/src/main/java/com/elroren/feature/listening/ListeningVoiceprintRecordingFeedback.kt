/*
 * Lists the feedback a voiceprint recording can show: none, uploading or success.
 */
package com.elroren.feature.listening

enum class ListeningVoiceprintRecordingFeedback {
    None,
    Uploading,
    Success,
}
