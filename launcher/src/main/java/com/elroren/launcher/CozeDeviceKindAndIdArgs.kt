/*
 * Pairs a device kind with its id as route arguments.
 */
package com.elroren.launcher

import com.elroren.domain.device.DeviceKind

data class CozeDeviceKindAndIdArgs(
    val kind: DeviceKind,
    val deviceId: String,
)
