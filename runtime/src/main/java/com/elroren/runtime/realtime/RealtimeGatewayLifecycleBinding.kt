/*
 * Ties a realtime gateway to the app host lifecycle that is active at call time, handing it the
 * gateway's destroy method as the resource to release.
 */
package com.elroren.runtime.realtime

import com.elroren.runtime.appstate.AppLifecycleResourceOwner
import com.elroren.runtime.appstate.AppLifecycleService
import com.elroren.runtime.appstate.AppLifecycleSubscription

class RealtimeGatewayLifecycleBinding(
    private val gateway: RealtimeGateway,
) {
    fun bindToCurrentHost(lifecycle: AppLifecycleService): AppLifecycleSubscription {
        // checkNotNull turns a null subscription into an IllegalStateException with the message
        // below, so callers get either a subscription or a failure.
        return checkNotNull(
            lifecycle.subscribeCurrent(
                gateway,
                AppLifecycleResourceOwner(gateway::destroy),
            ),
        ) { "Realtime gateway requires an active app host lifecycle" }
    }
}
