package com.elroren.feature.coding

import com.elroren.domain.coding.CodingChatMessage

/** Report evidence for one coding chat message. */
data class CodingReportEvidenceMessage(
    val id: String,
    val message: CodingChatMessage,
)
