/*
 * Sends a space_common_page_action tracking event with cloud drive upload properties.
 */
package com.elroren.launcher

import com.elroren.runtime.CozeRuntimeDepend

internal suspend fun CozeRuntimeDepend.trackCozeFilesPageAction(
    componentTitle: String,
    trackingRouteContext: CozeTrackingRouteContext?,
) {
    tracker.track(
        "space_common_page_action",
        cloudDriveUploadTrackingProperties(
            componentTitle = componentTitle,
            routeContext = (trackingRouteContext ?: CozeTrackingRouteContext("")).forMainCloudDrive(),
        ),
    )
}
