/*
 * Declares the suspending work behind device management: loading page data, optionally forced, and
 * deleting one device.
 */
package com.elroren.feature.device

import com.elroren.domain.device.DeviceManagePageData
import com.elroren.domain.device.DeviceSummary

internal interface DeviceManageActor {
    suspend fun load(force: Boolean): DeviceManagePageData

    suspend fun delete(
        device: DeviceSummary,
        onActionStarted: (String) -> Unit
    )
}
