/*
 * Records a "space_common_page_action" event for a cloud drive upload, with the chat title as
 * component title and an empty route context when none is given.
 */
package com.elroren.launcher

import com.elroren.runtime.CozeRuntimeDepend

internal suspend fun trackCloudDriveUploadAction(
    depend: CozeRuntimeDepend,
    chatTitle: String,
    trackingRouteContext: CozeTrackingRouteContext?,
) {
    depend.tracker.track(
        event = "space_common_page_action",
        properties = cloudDriveUploadTrackingProperties(
            componentTitle = chatTitle,
            routeContext = trackingRouteContext ?: CozeTrackingRouteContext(""),
        ),
    )
}
