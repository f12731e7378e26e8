/*
 * Immutable snapshot that pairs a tier and score with memory, processor count, power mode and
 * thermal state.
 */
package com.elroren.runtime.performance

public data class CozeDevicePerformanceProfile(
    val level: CozeDevicePerformanceLevel,
    val score: Int,
    val physicalMemoryBytes: Long,
    val activeProcessorCount: Int,
    val isLowPowerModeEnabled: Boolean,
    val thermalState: CozeThermalState,
)
