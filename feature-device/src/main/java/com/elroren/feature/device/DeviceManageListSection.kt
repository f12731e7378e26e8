/*
 * Holds one titled group of devices and a flag for whether that group allows deletion.
 */
package com.elroren.feature.device

import com.elroren.domain.device.DeviceSummary

data class DeviceManageListSection(
    val title: String,
    val devices: List<DeviceSummary>,
    val allowsDeletion: Boolean
)
