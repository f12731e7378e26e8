/*
 * Holds device-management state: loaded page data, loading and deleting flags, errors, and pending
 * request ids.
 */
package com.elroren.feature.device

import com.elroren.domain.device.DeviceManagePageData

/**
 * Defaults start with loading true and both device lists empty.
 */
data class DeviceManageUiState(
    val pageData: DeviceManagePageData = DeviceManagePageData(cloudDevices = emptyList(), personalDevices = emptyList()),
    val loading: Boolean = true,
    val errorText: String? = null,
    val loadError: Throwable? = null,
    val deleting: Boolean = false,
    val loadRequestId: Long? = null,
    val deleteRequestId: Long? = null,
    val deleteActionId: String? = null,
)
