/*
 * Per-kind preflight load state: request generation, loading flag, error and result.
 */
package com.elroren.feature.device

import com.elroren.domain.device.DeviceCreatePreflight

data class DeviceCreatePreflightSlot(
    val generation: Long = 0,
    val loading: Boolean = false,
    val error: String? = null,
    val result: DeviceCreatePreflight? = null,
)
