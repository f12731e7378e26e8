/*
 * Ranks capacity in three levels, each carrying its own label text.
 */
package com.elroren.domain.device

enum class DeviceCapacityStatus(val label: String) {
    Healthy(""),
    Warning("容量不足"),
    Critical("容量耗尽")
}
