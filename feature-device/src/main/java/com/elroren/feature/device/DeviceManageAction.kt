/*
 * Models device loading and deletion as start, success and failure events, each carrying a
 * requestId so an outcome can be paired with the request that began it.
 */
package com.elroren.feature.device

import com.elroren.domain.device.DeviceManagePageData

sealed interface DeviceManageAction {
    data class LoadStarted(val requestId: Long) : DeviceManageAction
    data class LoadSucceeded(
        val requestId: Long,
        val pageData: DeviceManagePageData
    ) : DeviceManageAction
    /**
     * The cause is optional and defaults to null, so the message is the only failure detail every
     * LoadFailed is sure to carry.
     */
    data class LoadFailed(
        val requestId: Long,
        val message: String,
        val error: Throwable? = null
    ) : DeviceManageAction
    data class DeleteStarted(val requestId: Long, val actionId: String?) : DeviceManageAction
    data class DeleteSucceeded(val requestId: Long, val deviceId: String) : DeviceManageAction
    data class DeleteFailed(val requestId: Long, val message: String) : DeviceManageAction
}
