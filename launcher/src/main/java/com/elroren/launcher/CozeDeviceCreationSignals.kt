/*
 * Holds app-wide Compose state counters that go up on each device creation, so composables reading
 * them recompose. A computer creation also records the trimmed id of the latest computer.
 */
package com.elroren.launcher

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.elroren.domain.device.DeviceKind

@Stable
object CozeDeviceCreationSignals {
    var mobileGeneration by mutableIntStateOf(0)
        private set

    var computerGeneration by mutableIntStateOf(0)
        private set

    var latestComputerId by mutableStateOf<String?>(null)
        private set

    /**
     * Personal devices change nothing; a blank computer id stores null but still advances the
     * computer counter.
     */
    fun markCreated(kind: DeviceKind, deviceId: String?) {
        when (kind) {
            DeviceKind.Mobile -> mobileGeneration += 1
            DeviceKind.Computer -> {
                latestComputerId = deviceId?.trim()?.takeIf(String::isNotEmpty)
                computerGeneration += 1
            }
            DeviceKind.Personal -> Unit
        }
    }
}
