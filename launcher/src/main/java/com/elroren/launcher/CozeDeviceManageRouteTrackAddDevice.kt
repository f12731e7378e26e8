/*
 * Sends the space page action tracking event with the add device properties.
 */
package com.elroren.launcher

import com.elroren.runtime.CozeRuntimeDepend

private suspend fun CozeRuntimeDepend.trackAddDevicePageAction() {
    tracker.track(
        "space_common_page_action",
        cozeA2uiAddDeviceTrackingProperties(),
    )
}
