/*
 * Read-only view of recovery state as a StateFlow for observers.
 */
package com.elroren.runtime.appstate

import kotlinx.coroutines.flow.StateFlow

public interface CozeAppRecoverySignal {
    public val state: StateFlow<CozeAppRecoveryState>
}
