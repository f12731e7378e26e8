/*
 * Holds Compose-observable cloud-phone lookup state: the device list and whether a device exists,
 * both null until a caller sets them, plus a deletion-guard busy flag.
 */
package com.elroren.feature.extension

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.elroren.domain.device.DeviceSummary

@Stable
internal class CloudPhoneLookupUiState {
    var devices by mutableStateOf<List<DeviceSummary>?>(null)
    var hasDevice by mutableStateOf<Boolean?>(null)
    var deletionGuardInProgress by mutableStateOf(false)
}
