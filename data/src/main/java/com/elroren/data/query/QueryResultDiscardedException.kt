package com.elroren.data.query

/**
 * A fetch result thrown away because the entry was invalidated, replaced or its owner cancelled;
 * joiners retry instead of reporting it.
 */
internal class QueryResultDiscardedException(
    reason: String,
    cause: Throwable? = null,
) : Exception(reason, cause)
