/*
 * Packages loadDevices as a no-argument callback. The constructor captures the account generation,
 * scope, repository, hideMobile flag and the shared state holders, and each invoke passes them in
 * the same order to loadDevices.
 */
package com.elroren.feature.device

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.elroren.domain.device.DeviceRepository
import com.elroren.domain.device.DeviceSummary
import kotlinx.coroutines.CoroutineScope

internal class DeviceLoadAction(
    private val accountGeneration: Long,
    private val scope: CoroutineScope,
    private val devicesRequestToken: MutableState<Any?>,
    private val deviceRepository: DeviceRepository,
    private val hideMobile: Boolean,
    private val loadingDevices: MutableState<Boolean>,
    private val errorText: MutableState<String?>,
    private val loadError: MutableState<Throwable?>,
    private val latestAccountGeneration: State<Long>,
    private val devices: MutableState<List<DeviceSummary>>,
    private val deviceStorageTotals: MutableState<Map<String, String>>,
) : () -> Unit {
    /**
     * The captured accountGeneration is fixed for each instance, so a new instance is needed to
     * load under a later generation.
     */
    override fun invoke() {
        loadDevices(
            accountGeneration,
            scope,
            devicesRequestToken,
            deviceRepository,
            hideMobile,
            loadingDevices,
            errorText,
            loadError,
            latestAccountGeneration,
            devices,
            deviceStorageTotals,
        )
    }
}
