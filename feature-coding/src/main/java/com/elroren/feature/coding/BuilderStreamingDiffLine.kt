/*
 * One diff line: its hunk id, old and new line numbers, and raw text.
 */
package com.elroren.feature.coding

internal data class BuilderStreamingDiffLine(
    val hunkId: Int,
    val oldLineNumber: Int,
    val newLineNumber: Int,
    val rawContent: String
)
