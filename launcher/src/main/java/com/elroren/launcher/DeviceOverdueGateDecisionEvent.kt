/*
 * Records one overdue-gate decision with its state, trigger, optional cloud-device flag and any
 * error.
 */
package com.elroren.launcher

import com.elroren.feature.device.DeviceOverdueGateState

data class DeviceOverdueGateDecisionEvent(
    val state: DeviceOverdueGateState,
    val trigger: DeviceOverdueGateRefreshTrigger,
    val hasCloudDevices: Boolean?,
    val error: Throwable? = null,
    val outcome: String = state.status.name.lowercase(),
)
