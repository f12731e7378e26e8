/*
 * One search request: its keyword and context, tagged with a generation, an id and a kind.
 */
package com.elroren.feature.search

data class SessionSearchRequest(
    val keyword: String,
    val context: SessionSearchRequestContext,
    val generation: Long,
    val requestId: Long,
    val kind: SessionSearchRequestKind
)
