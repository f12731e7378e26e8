/*
 * Records a space_common_page_action tracking event that carries the A2UI add-device tracking
 * properties.
 */
package com.elroren.launcher

import com.elroren.runtime.CozeRuntimeDepend

internal suspend fun trackSpaceCommonPageAction(runtime: CozeRuntimeDepend) {
    runtime.tracker.track(
        event = "space_common_page_action",
        properties = cozeA2uiAddDeviceTrackingProperties()
    )
}
