/*
 * Predicate that keeps only chat messages for which an evidence message id can be derived.
 */
package com.elroren.feature.coding

import com.elroren.domain.coding.CodingChatMessage

private object MessageListEvidenceFilter : (CodingChatMessage) -> Boolean {
    override fun invoke(message: CodingChatMessage): Boolean {
        return codingReportEvidenceMessageId(message) != null
    }
}
