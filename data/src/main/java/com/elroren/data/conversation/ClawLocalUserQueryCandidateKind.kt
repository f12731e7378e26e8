/*
 * Three states a local user query candidate can be in.
 */
package com.elroren.data.conversation

enum class ClawLocalUserQueryCandidateKind {
    Pending,
    Failed,
    UnresolvedSent,
}
