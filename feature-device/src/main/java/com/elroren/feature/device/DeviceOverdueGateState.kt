/*
 * Holds the gate status and its counters; defaults are Unknown, account generation -1, zeros.
 */
package com.elroren.feature.device

data class DeviceOverdueGateState(
    val status: DeviceOverdueGateStatus = DeviceOverdueGateStatus.Unknown,
    val accountGeneration: Long = -1L,
    val requestGeneration: Long = 0L,
    val revision: Long = 0L,
    val denialRevision: Long = 0L,
)
