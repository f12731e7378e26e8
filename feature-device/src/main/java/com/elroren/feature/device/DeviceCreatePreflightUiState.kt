/*
 * Keeps one preflight slot each for mobile and computer, and the selected kind picks the current
 * slot; withSlot returns a changed copy rather than mutating the state.
 */
package com.elroren.feature.device

import com.elroren.domain.device.DeviceKind

data class DeviceCreatePreflightUiState(
    val selectedKind: DeviceKind = DeviceKind.Mobile,
    val mobile: DeviceCreatePreflightSlot = DeviceCreatePreflightSlot(),
    val computer: DeviceCreatePreflightSlot = DeviceCreatePreflightSlot(),
) {
    val current: DeviceCreatePreflightSlot
        get() = slot(selectedKind)

    /**
     * Every kind other than Mobile maps to the computer slot, matching withSlot, so reads and
     * writes stay paired.
     */
    fun slot(kind: DeviceKind): DeviceCreatePreflightSlot = when (kind) {
        DeviceKind.Mobile -> mobile
        else -> computer
    }

    fun withSlot(kind: DeviceKind, slot: DeviceCreatePreflightSlot): DeviceCreatePreflightUiState = when (kind) {
        DeviceKind.Mobile -> copy(mobile = slot)
        else -> copy(computer = slot)
    }
}
