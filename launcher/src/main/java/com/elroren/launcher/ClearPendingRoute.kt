/*
 * Clears the pending external-launch route store, or does nothing when no store is given.
 */
package com.elroren.launcher

import com.elroren.domain.externallaunch.ExternalLaunchPendingRouteStore

internal suspend fun clearPendingRoute(store: ExternalLaunchPendingRouteStore?) {
    store?.clear()
}
