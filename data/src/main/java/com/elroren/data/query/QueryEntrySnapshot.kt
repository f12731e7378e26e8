/*
 * Holds one query entry's cached data, update time, error and pending request; a default snapshot
 * starts invalidated with nothing loaded.
 */
package com.elroren.data.query

import kotlin.time.Duration

internal data class QueryEntrySnapshot(
    val data: Any? = null,
    val updatedAt: Duration? = null,
    val invalidated: Boolean = true,
    val sourceHydrated: Boolean = false,
    val error: Throwable? = null,
    val inFlight: QueryInFlight? = null,
    val nextRequestId: Long = 0,
)
