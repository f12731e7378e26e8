/*
 * Bundles the commits that share one date string into a group.
 */
package com.elroren.domain.coding

data class CodingCommitGroup(
    val date: String,
    val commits: List<CodingCommit>
)
