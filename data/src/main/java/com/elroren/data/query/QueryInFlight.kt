/*
 * Ties a pending request to an account generation and request id, with a deferred that completes
 * once with its Result.
 */
package com.elroren.data.query

import kotlinx.coroutines.CompletableDeferred

internal data class QueryInFlight(
    val accountGeneration: Long,
    val requestId: Long,
    val deferred: CompletableDeferred<Result<Any>> = CompletableDeferred(),
)
