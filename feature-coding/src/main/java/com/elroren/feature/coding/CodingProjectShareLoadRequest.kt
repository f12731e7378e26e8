/*
 * Pairs a load's kind with its id; equality compares both fields.
 */
package com.elroren.feature.coding

internal data class CodingProjectShareLoadRequest(
    val requestId: Long,
    val kind: CodingProjectShareLoadKind,
)
