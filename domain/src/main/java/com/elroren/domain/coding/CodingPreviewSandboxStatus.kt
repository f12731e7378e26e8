/*
 * Sandbox availability with nullable CPU and memory usage and alarm rates.
 */
package com.elroren.domain.coding

data class CodingPreviewSandboxStatus(
    val available: Boolean,
    val cpuUsageRate: Double?,
    val cpuAlarmRate: Double?,
    val memoryUsageRate: Double?,
    val memoryAlarmRate: Double?,
)
