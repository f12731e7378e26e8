package com.elroren.data.conversation

/**
 * candidateStateCode maps each kind to its own diagnostic code.
 */
internal enum class ClawLocalUserQueryCandidateKind {
    Pending,
    Failed,
    UnresolvedSent,
}
