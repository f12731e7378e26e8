/*
 * Compile-time constants giving a string identifier and an integer version for diagnostics.
 */
package com.elroren.feature.device

internal object DeviceManageDiagnostics {
    const val MachineId = "device_manage"
    const val MachineVersion = 1
}
