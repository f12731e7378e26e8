/*
 * Wraps an untyped flow so that every collection routes its values through
 * InlinedMapLevelCollector, yielding one nullable level per upstream value for the given identity.
 */
package com.elroren.launcher

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class InlinedMapLevelFlow(
    private val flow: Flow<Any?>,
    private val identity: CozeProductionOnboardingIdentity
) : Flow<Int?> {
    override suspend fun collect(collector: FlowCollector<Int?>) {
        flow.collect(InlinedMapLevelCollector(collector = collector, identity = identity))
    }
}
