/*
 * Counts identity matches and records which candidate kinds were involved.
 */
package com.elroren.data.conversation

data class ClawMessageIdentityReconciliationSummary(
    val matchCount: Int,
    val candidateKinds: Set<ClawLocalUserQueryCandidateKind>,
)
