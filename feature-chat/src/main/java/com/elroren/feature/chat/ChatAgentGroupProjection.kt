/*
 * Holds a projected agent group's output together with the catalog keys the cache records to
 * validate reuse.
 */
package com.elroren.feature.chat

internal data class ChatAgentGroupProjection(
    val output: List<AggregatedProjectionItem>,
    val resourceKeys: Set<String>,
    val turnStatusKeys: Set<String>,
    val actionStatusKeys: Set<String>,
    val presentationKeys: Set<String>
)
