package com.elroren.launcher

import com.elroren.domain.device.DeviceRepository
import com.elroren.runtime.realtime.RealtimeEvent

private suspend fun DeviceRepository.deviceStatusRealtimeRefreshEvent(
    event: RealtimeEvent,
    expectedAccountGeneration: Long,
) {
    // A failed apply counts as no change; only a true result marks device management changed.
    if (
        applyDeviceStatusRealtimeEvent(
            event.event,
            event.payload,
            expectedAccountGeneration,
        ).getOrDefault(false)
    ) {
        CozeDeviceManageSignals.markChanged()
    }
}
