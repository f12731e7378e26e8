package com.elroren.feature.device

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.elroren.domain.device.DeviceRepository
import com.elroren.domain.device.DeviceSummary
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Loads the device list and updates the screen state. A result is applied only while the
// account generation and the request token still match, so stale responses are dropped.
private fun loadDevices(
    expectedAccountGeneration: Long,
    scope: CoroutineScope,
    devicesRequestToken: MutableState<Any?>,
    deviceRepository: DeviceRepository,
    hideMobile: Boolean,
    loadingDevices: MutableState<Boolean>,
    errorText: MutableState<String?>,
    loadError: MutableState<Throwable?>,
    latestAccountGeneration: State<Long>,
    devices: MutableState<List<DeviceSummary>>,
    deviceStorageTotals: MutableState<Map<String, String>>,
) {
    // A fresh object per call; a newer call replaces it, so older coroutines fail the identity
    // check below.
    val requestToken = Any()
    devicesRequestToken.value = requestToken
    scope.launch {
        loadingDevices.value = true
        errorText.value = null
        loadError.value = null
        deviceRepository.getDeviceExpansionPageData(hideMobile).also { result ->
            if (latestAccountGeneration.value != expectedAccountGeneration) return@launch
            if (devicesRequestToken.value !== requestToken) return@launch

            result.onSuccess { page ->
                devices.value = page.devices
                // Cleared before the per-device fetches so totals from a previous list never
                // linger.
                deviceStorageTotals.value = emptyMap()
                page.devices.forEach { device ->
                    scope.launch {
                        // A failed detail fetch is dropped, leaving that device without a total
                        // while the others still fill in.
                        runCatching {
                            deviceRepository.getDeviceInfo(device.deviceId)
                        }.onSuccess { detail ->
                            if (latestAccountGeneration.value != expectedAccountGeneration) return@onSuccess
                            if (devicesRequestToken.value !== requestToken) return@onSuccess
                            // Each result builds a new map from the current one, so totals from
                            // parallel fetches accumulate.
                            deviceStorageTotals.value =
                                deviceStorageTotals.value + (device.deviceId to detail.formattedTotalMemory())
                        }
                    }
                }
            }

            result.exceptionOrNull()?.let { error ->
                loadError.value = error
                errorText.value = error.message ?: "设备列表加载失败"
            }
            // Skipped for stale responses, which return early, leaving the flag to the newer
            // request.
            loadingDevices.value = false
        }
    }
}
