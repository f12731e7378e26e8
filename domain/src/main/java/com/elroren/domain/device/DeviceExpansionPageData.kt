/*
 * Wraps a list of device summaries as one immutable value.
 */
package com.elroren.domain.device

data class DeviceExpansionPageData(
    val devices: List<DeviceSummary>,
)
