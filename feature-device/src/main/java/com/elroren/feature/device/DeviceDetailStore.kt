package com.elroren.feature.device

import com.elroren.domain.device.DeviceDetail
import com.elroren.domain.device.DeviceKind
import com.elroren.domain.device.DeviceRepository
import com.elroren.domain.device.DeviceSummary

/**
 * Seeds the screen from the query's cached value, so a known device shows immediately. Falls back
 * to the default state when there is no query or no data.
 */
internal fun initialDeviceDetailState(
    repository: DeviceRepository,
    kind: DeviceKind,
    deviceId: String,
): DeviceDetailUiState = repository.getDeviceDetailQuery(kind, deviceId)
    ?.current()
    ?.data
    ?.let { device ->
        DeviceDetailUiState(device, false)
    }
    ?: DeviceDetailUiState()

/**
 * Copies only the fields the summary shares with the detail.
 */
internal fun DeviceDetail.toDeviceSummary(): DeviceSummary = DeviceSummary(
    id = id,
    name = name,
    kind = kind,
    spec = spec,
    status = status,
    capacityStatus = capacityStatus,
    purpose = purpose,
    mode = mode,
)
