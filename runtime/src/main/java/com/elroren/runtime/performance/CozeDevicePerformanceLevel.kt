/*
 * Five device capability tiers, declared weakest first, so ordinals rise with capability.
 */
package com.elroren.runtime.performance

public enum class CozeDevicePerformanceLevel {
    Poorest,
    Poor,
    Medium,
    High,
    Highest
}
