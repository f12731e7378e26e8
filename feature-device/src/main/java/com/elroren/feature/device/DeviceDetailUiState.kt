/*
 * Holds one snapshot of the device detail screen: the loaded device, load errors, reboot and
 * delete flags, and nullable request ids.
 */
package com.elroren.feature.device

import com.elroren.domain.device.DeviceDetail

/**
 * Defaults describe the first state: loading, with no device, error or request ids, and neither
 * rebooting nor deleting.
 */
data class DeviceDetailUiState(
    val device: DeviceDetail? = null,
    val loading: Boolean = true,
    val errorText: String? = null,
    val loadError: Throwable? = null,
    val rebooting: Boolean = false,
    val deleting: Boolean = false,
    val loadRequestId: Long? = null,
    val rebootRequestId: Long? = null,
    val deleteRequestId: Long? = null,
    val sessionRequestId: Long? = null,
)
