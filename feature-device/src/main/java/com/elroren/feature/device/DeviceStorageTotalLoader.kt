/*
 * Fetches one device's detail and merges its storage total into the shared map keyed by device id,
 * unless the account or the device request changed in the meantime.
 */
package com.elroren.feature.device

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.elroren.domain.device.DeviceRepository
import com.elroren.domain.device.DeviceSummary

internal suspend fun loadDeviceStorageTotal(
    deviceRepository: DeviceRepository,
    device: DeviceSummary,
    expectedAccountGeneration: Long,
    requestToken: Any?,
    latestAccountGeneration: State<Long>,
    devicesRequestToken: MutableState<Any?>,
    deviceStorageTotals: MutableState<Map<String, String>>,
) {
    // A failed fetch gives a null detail; it still passes the staleness check, but then nothing is
    // written.
    val detail = deviceRepository.getDeviceDetail(device.kind, device.id).getOrNull()
    // Drop results that belong to an outdated account or device request.
    val isStillActive = latestAccountGeneration.value == expectedAccountGeneration &&
        devicesRequestToken.value === requestToken
    if (!isStillActive) return
    // The formatted resource usage total is preferred, and the detail's own storageTotal is the
    // fallback.
    val storageTotal = detail?.resourceUsage?.storageTotal?.let(::formatDeviceStorageTotal)
        ?: detail?.storageTotal
    if (!storageTotal.isNullOrBlank()) {
        // The map is replaced rather than mutated, so the state write is observed; an existing
        // entry for the same id is overwritten.
        deviceStorageTotals.value = deviceStorageTotals.value + (device.id to storageTotal)
    }
}
