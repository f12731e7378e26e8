/*
 * Result of a failure: load the next candidate, all URLs failed, or a stale callback.
 */
package com.elroren.ui.components.avatar

internal sealed interface CozeImageCandidateFailure {
    data class Retry(val candidate: CozeImageCandidate) : CozeImageCandidateFailure

    data object Exhausted : CozeImageCandidateFailure

    data object Ignored : CozeImageCandidateFailure
}
