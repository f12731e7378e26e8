package com.elroren.launcher

import com.elroren.domain.auth.AccountSessionSnapshot
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Maps each account session snapshot to its generation number.
internal class AccountGenerationFlow(
    private val source: Flow<AccountSessionSnapshot>,
) : Flow<Long> {
    /**
     * Each collect subscribes to source anew and emits one generation per snapshot, repeats
     * included.
     */
    override suspend fun collect(collector: FlowCollector<Long>) {
        source.collect(AccountSessionGenerationCollector(collector))
    }
}
