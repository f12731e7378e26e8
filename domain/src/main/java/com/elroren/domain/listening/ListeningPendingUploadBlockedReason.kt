/*
 * Reasons a pending upload task can be blocked, as passed to markBlocked.
 */
package com.elroren.domain.listening

enum class ListeningPendingUploadBlockedReason {
    AccountUnavailable,
    OwnerAccountMismatch,
    LocalAudioUnavailable,
    CommerceBlocked,
    SessionExpired,
    NonRetryableFailure,
}
