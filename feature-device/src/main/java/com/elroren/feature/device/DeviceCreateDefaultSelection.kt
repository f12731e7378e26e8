/*
 * Holds an optional device mode paired with a spec id for creation defaults.
 */
package com.elroren.feature.device

import com.elroren.domain.device.DeviceMode

data class DeviceCreateDefaultSelection(
    val mode: DeviceMode?,
    val specId: String,
)
