/*
 * Records the key, page, generation and kind a history load was issued for.
 */
package com.elroren.feature.coding

internal data class CodingProjectCommitHistoryRequest(
    val key: CodingProjectCommitHistoryKey,
    val page: Int,
    val generation: Long,
    val kind: CodingProjectCommitHistoryRequestKind,
)
