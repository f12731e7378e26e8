package com.elroren.data.conversation

/**
 * Diagnostics bucket matchCount and collapse candidateKinds into a single code.
 */
internal data class ClawMessageIdentityReconciliationSummary(
    val matchCount: Int,
    val candidateKinds: Set<ClawLocalUserQueryCandidateKind>,
)
