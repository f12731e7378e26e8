/*
 * Pairs a query text with the millisecond time it becomes ready.
 */
package com.elroren.feature.search

internal data class QueryDebounce(
    val query: String,
    val readyAtMillis: Long
)
