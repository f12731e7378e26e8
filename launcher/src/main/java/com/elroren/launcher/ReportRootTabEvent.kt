/*
 * Passes one root tab tracking event straight to the runtime's trackRootTabEvent.
 */
package com.elroren.launcher

import com.elroren.runtime.CozeRuntimeDepend

internal suspend fun reportRootTabEvent(
    runtime: CozeRuntimeDepend,
    event: CozeRootTabTrackingEvent,
) {
    runtime.trackRootTabEvent(event = event)
}
