/*
 * Splits device summaries into separate cloud and personal lists.
 */
package com.elroren.domain.device

data class DeviceManagePageData(
    val cloudDevices: List<DeviceSummary>,
    val personalDevices: List<DeviceSummary>,
)
