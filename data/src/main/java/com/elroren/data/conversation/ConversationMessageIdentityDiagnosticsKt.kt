/*
 * Maps a reconciliation summary to coarse diagnostic codes. Two or more candidate kinds give
 * "mixed", otherwise the single kind's code; match counts bucket into "1", "2_4" or "5_plus".
 */
package com.elroren.data.conversation

internal fun ClawMessageIdentityReconciliationSummary.candidateStateCode(): String =
    when {
        candidateKinds.size > 1 -> "mixed"
        ClawLocalUserQueryCandidateKind.Pending in candidateKinds -> "pending"
        ClawLocalUserQueryCandidateKind.Failed in candidateKinds -> "failed"
        else -> "unresolved_sent"
    }

internal fun ClawMessageIdentityReconciliationSummary.matchCountBucket(): String =
    when {
        // Counts of zero or below fall through to "5_plus".
        matchCount == 1 -> "1"
        matchCount in 2..4 -> "2_4"
        else -> "5_plus"
    }
