/*
 * Decides whether a device in the list opens its detail view or reports, through two callbacks, a
 * fixed message that the detail is unavailable.
 */
package com.elroren.feature.device

internal data class DeviceListDetailAvailabilityPolicy(
    val canOpenDetail: Boolean,
) {
    fun dispatch(
        onOpenDevice: () -> Unit,
        onVisibleFeedback: (String) -> Unit,
        onFeedback: (String) -> Unit,
    ) {
        if (canOpenDetail) {
            onOpenDevice()
            return
        }

        // The same text goes to both callbacks, and the open path calls neither.
        val message = "当前状态不可查看设备详情"
        onVisibleFeedback(message)
        onFeedback(message)
    }
}
