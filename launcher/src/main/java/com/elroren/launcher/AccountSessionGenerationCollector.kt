/*
 * Adapts a Long collector to accept session snapshots, passing each snapshot's generation
 * downstream in the order received.
 */
package com.elroren.launcher

import com.elroren.domain.auth.AccountSessionSnapshot
import kotlinx.coroutines.flow.FlowCollector

internal class AccountSessionGenerationCollector(
    private val collector: FlowCollector<Long>,
) : FlowCollector<AccountSessionSnapshot> {
    override suspend fun emit(value: AccountSessionSnapshot) {
        collector.emit(value.generation)
    }
}
