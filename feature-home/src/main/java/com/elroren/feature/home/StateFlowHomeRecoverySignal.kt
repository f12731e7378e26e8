/*
 * Wraps an externally supplied recovery state flow as a HomeRecoverySignal without mutating it.
 */
package com.elroren.feature.home

import kotlinx.coroutines.flow.StateFlow

class StateFlowHomeRecoverySignal(
    override val state: StateFlow<HomeRecoveryState>,
) : HomeRecoverySignal
