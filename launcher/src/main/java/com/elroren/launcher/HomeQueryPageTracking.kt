/*
 * Reports a home query page action to the tracker as space_query_page_action, with the event's own
 * properties.
 */
package com.elroren.launcher

import com.elroren.feature.home.HomeQueryPageActionEvent
import com.elroren.runtime.CozeRuntimeDepend

internal suspend fun CozeRuntimeDepend.trackHomeQueryPageAction(event: HomeQueryPageActionEvent) {
    tracker.track("space_query_page_action", event.properties())
}
