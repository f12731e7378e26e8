/*
 * Pairs a query entry with its lastAccessSequence, the Long value registry entries carry.
 */
package com.elroren.data.query

internal data class RegisteredQueryEntry(
    val entry: QueryEntry,
    val lastAccessSequence: Long,
)
