/*
 * Listening phases, from Idle and preflight through recording, pausing and stopping to upload,
 * processing, recovery or failure.
 */
package com.elroren.domain.listening

enum class ListeningPhase {
    Idle,
    Preflighting,
    PermissionBlocked,
    VoiceprintRequired,
    Starting,
    Recording,
    OfflineRecording,
    Pausing,
    Paused,
    Resuming,
    Stopping,
    PendingUpload,
    Processing,
    Completed,
    Recovering,
    Failed,
}
