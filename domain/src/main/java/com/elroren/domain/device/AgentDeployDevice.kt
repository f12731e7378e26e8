/*
 * Immutable record of a device an agent can be deployed to; resource usage may be null and
 * capacity defaults to Healthy.
 */
package com.elroren.domain.device

data class AgentDeployDevice(
    val id: String,
    val name: String,
    val status: String,
    val spec: String,
    val purpose: DevicePurpose,
    val resourceUsage: DeviceResourceUsage?,
    val capacityStatus: DeviceCapacityStatus = DeviceCapacityStatus.Healthy,
    val selectable: Boolean,
)
