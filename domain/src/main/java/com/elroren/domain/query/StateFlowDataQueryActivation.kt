/*
 * Exposes a StateFlow as a DataQueryActivationSignal, so observers get the current activation
 * first, then later changes.
 */
package com.elroren.domain.query

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

class StateFlowDataQueryActivation(
    private val state: StateFlow<DataQueryActivation>,
) : DataQueryActivationSignal {
    override fun observe(): Flow<DataQueryActivation> = state
}
