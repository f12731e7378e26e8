/*
 * Clears stale account scope in the query client for every generation pair, ignoring the pair's
 * values.
 */
package com.elroren.launcher

import com.elroren.data.query.CozeQueryClient
import kotlinx.coroutines.flow.FlowCollector

private class StaleScopeClearCollector(
    private val dataQueryClient: CozeQueryClient
) : FlowCollector<Pair<Long, Long>> {

    override suspend fun emit(value: Pair<Long, Long>) {
        dataQueryClient.clearStaleAccountScope()
    }
}
