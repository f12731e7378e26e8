/*
 * Pairs a commit id with the history key it was chosen under.
 */
package com.elroren.feature.coding

data class CodingProjectCommitSelection(
    val key: CodingProjectCommitHistoryKey,
    val commitId: String,
)
