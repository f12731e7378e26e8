/*
 * Lists the stages of a voiceprint recording: idle, starting, recording, processing and success.
 */
package com.elroren.feature.listening

enum class ListeningVoiceprintRecordingStatus {
    Idle,
    Starting,
    Recording,
    Processing,
    Success,
}
