/*
 * Reports a work directory page action as space_common_page_action, with properties built from the
 * drive creation binding and the route context.
 */
package com.elroren.launcher

import com.elroren.domain.file.DriveCreationBinding
import com.elroren.runtime.CozeRuntimeDepend

internal suspend fun CozeRuntimeDepend.trackWorkDirectoryPage(
    binding: DriveCreationBinding,
    trackingRouteContext: CozeTrackingRouteContext,
) {
    tracker.track(
        event = "space_common_page_action",
        properties = workDirectoryTrackingProperties(binding, trackingRouteContext),
    )
}
