/*
 * Lists the events that DeviceManageReducer.reduceIntent handles: showing the screen, retrying,
 * replacing the page data and confirming a device deletion.
 */
package com.elroren.feature.device

import com.elroren.domain.device.DeviceManagePageData
import com.elroren.domain.device.DeviceSummary

sealed interface DeviceManageIntent {
    data object ScreenVisible : DeviceManageIntent
    data object Retry : DeviceManageIntent
    data class QueryDataChanged(val pageData: DeviceManagePageData) : DeviceManageIntent
    data class DeleteConfirmed(val device: DeviceSummary) : DeviceManageIntent
}
