/*
 * Pairs a conversation id with a generation number to identify one evidence load.
 */
package com.elroren.feature.coding

data class CodingReportEvidenceRequest(
    val conversationId: String,
    val generation: Long,
)
