/*
 * Ten failure categories, each paired with a disposition inside ListeningFailure.
 */
package com.elroren.domain.listening

enum class ListeningFailureKind {
    PermissionDenied,
    VoiceprintRequired,
    NetworkUnavailable,
    ServiceUnavailable,
    QuotaExhausted,
    RecordingUnavailable,
    NoAudio,
    Persistence,
    UnsupportedPlatform,
    Unknown
}
