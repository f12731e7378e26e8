/*
 * Models a transfer session as either open, holding the slot that admits calls to its repository,
 * or closed.
 */
package com.elroren.launcher

import androidx.compose.runtime.internal.StabilityInferred

internal sealed interface RuntimeFileTransferSessionState {
    @StabilityInferred(parameters = 0)
    data class Open(val slot: RuntimeFileTransferSlot) : RuntimeFileTransferSessionState

    @StabilityInferred(parameters = 1)
    data object Closed : RuntimeFileTransferSessionState
}
