/*
 * A read-only contract that exposes the current recovery state as a StateFlow.
 */
package com.elroren.feature.home

import kotlinx.coroutines.flow.StateFlow

/** Feature 层恢复信号的最小读取契约。 */
interface HomeRecoverySignal {
    val state: StateFlow<HomeRecoveryState>
}
