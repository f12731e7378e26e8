/*
 * The outcomes one task can get in a pending-upload processing pass.
 */
package com.elroren.domain.listening

enum class ListeningPendingUploadProcessOutcome {
    Succeeded,
    Blocked,
    RetryScheduled,
    SkippedClaimUnavailable,
    SkippedClaimLost,
    SkippedAccountChanged,
}
