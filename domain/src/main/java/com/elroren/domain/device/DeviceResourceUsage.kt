/*
 * Holds device CPU, memory and storage totals and usage, each possibly unknown.
 */
package com.elroren.domain.device

/**
 * Every field is nullable, so callers must handle missing figures before computing ratios.
 */
data class DeviceResourceUsage(
    val cpuTotal: Double?,
    val cpuUsed: Double?,
    val memoryTotal: Double?,
    val memoryUsed: Double?,
    val storageTotal: Double?,
    val storageUsed: Double?,
)
