/*
 * Groups the expansion specs listed under one device mode, together with an optional default spec.
 */
package com.elroren.feature.device

import com.elroren.domain.device.DeviceExpansionSpec
import com.elroren.domain.device.DeviceMode

data class DeviceCreateModeGroup(
    val mode: DeviceMode,
    val specs: List<DeviceExpansionSpec>,
    val defaultSpec: DeviceExpansionSpec?,
)
