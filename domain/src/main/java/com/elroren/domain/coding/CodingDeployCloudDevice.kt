/*
 * Describes a cloud device offered as a deploy target, reusing the device domain's purpose and
 * usage types.
 */
package com.elroren.domain.coding

import com.elroren.domain.device.DevicePurpose
import com.elroren.domain.device.DeviceResourceUsage

data class CodingDeployCloudDevice(
    val id: String,
    val name: String,
    val spec: String,
    val status: String,
    val purpose: DevicePurpose,
    val resourceUsage: DeviceResourceUsage?,
    val capacityStatus: String,
    val selectable: Boolean,
)
