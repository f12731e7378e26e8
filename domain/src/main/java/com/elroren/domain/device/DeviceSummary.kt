/*
 * Summarizes one device for listing, with defaults for optional classification fields.
 */
package com.elroren.domain.device

/**
 * Omitted arguments fall back to Healthy capacity, Unknown purpose and a null mode.
 */
data class DeviceSummary(
    val id: String,
    val name: String,
    val kind: DeviceKind,
    val spec: String,
    val status: String,
    val capacityStatus: DeviceCapacityStatus = DeviceCapacityStatus.Healthy,
    val purpose: DevicePurpose = DevicePurpose.Unknown,
    val mode: DeviceMode? = null,
)
