/*
 * Maps untyped keys to registered entries for one account generation, with a sequence counter
 * starting at zero.
 */
package com.elroren.data.query

internal data class QueryRegistry(
    val accountGeneration: Long,
    val entries: Map<UntypedDataQueryKey, RegisteredQueryEntry> = emptyMap(),
    val nextSequence: Long = 0,
)
