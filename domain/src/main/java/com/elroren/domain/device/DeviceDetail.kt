/*
 * Holds one device's detail as an immutable value, combining required identity fields with
 * optional system, storage, screen, usage, capacity and deployment data.
 */
package com.elroren.domain.device

/**
 * Only id, name, kind, status and spec must be given; resourceUsage and mode default to null.
 */
data class DeviceDetail(
    val id: String,
    val name: String,
    val kind: DeviceKind,
    val status: String,
    val spec: String,
    val podId: String = "",
    val system: String = "",
    val storageTotal: String = "",
    val storageUsed: String = "",
    val screenSize: String = "",
    val screenDensity: String = "",
    val screenFps: String = "",
    val resourceUsage: DeviceResourceUsage? = null,
    val capacityStatus: DeviceCapacityStatus = DeviceCapacityStatus.Healthy,
    val deployedAgents: List<DeviceAgent> = emptyList(),
    val deployedProjects: List<DeviceProject> = emptyList(),
    val purpose: DevicePurpose = DevicePurpose.Unknown,
    val mode: DeviceMode? = null,
)
