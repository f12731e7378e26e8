/*
 * Immutable lifecycle snapshot of a slot: flags, live lease count and the pending drain callback.
 */
package com.elroren.launcher

internal data class RuntimeFileTransferSlotState(
    val acceptingCalls: Boolean = true,
    val activeCalls: Int = 0,
    val ready: Boolean = false,
    val retired: Boolean = false,
    val closed: Boolean = false,
    val persistenceDrained: Boolean = false,
    val handoffCompleted: Boolean = false,
    val onDrained: (() -> Unit)? = null
)
