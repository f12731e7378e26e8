/*
 * Internal value holder pairing a query string with its list of extracted items.
 */
package com.elroren.inputarea

internal data class ClawProcessedQuery(
    val query: String,
    val extractedItems: List<ClawConversationExtractedItem>
)
