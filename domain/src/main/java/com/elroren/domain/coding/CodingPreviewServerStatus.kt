/*
 * Pairs a preview server state with a message that defaults to empty.
 */
package com.elroren.domain.coding

data class CodingPreviewServerStatus(
    val state: CodingPreviewServerState,
    val message: String = ""
)
