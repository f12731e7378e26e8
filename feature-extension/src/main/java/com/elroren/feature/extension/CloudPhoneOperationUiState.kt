/*
 * Holds Compose-observable state for cloud-phone device operations: the device targeted by the
 * action sheet, delete or reboot prompt, a busy flag, and extension items waiting on a quick-add
 * or detail action, with null meaning none is set.
 */
package com.elroren.feature.extension

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.elroren.domain.device.DeviceSummary
import com.elroren.domain.extension.ExtensionSummary

@Stable
internal class CloudPhoneOperationUiState {
    var actionSheetDevice by mutableStateOf<DeviceSummary?>(null)
    var deleteDevice by mutableStateOf<DeviceSummary?>(null)
    var rebootDevice by mutableStateOf<DeviceSummary?>(null)
    var inProgress by mutableStateOf(false)
    var pendingQuickAdd by mutableStateOf<ExtensionSummary?>(null)
    var pendingDetailAction by mutableStateOf<ExtensionSummary?>(null)
}
