/*
 * Writes a launch request into an Intent as three string extras, mapping the surface enum to the
 * host's surface strings so the receiving activity can rebuild the request. JvmName fixes the
 * generated facade class name.
 */
@file:JvmName("AndroidCozeIonicHostKt")

package com.elroren.app

import android.content.Intent
import com.elroren.runtime.ionic.CozeIonicLaunchRequest
import com.elroren.runtime.ionic.CozeIonicSurface

internal fun Intent.putCozeIonicLaunchRequest(request: CozeIonicLaunchRequest): Intent {
    val surfaceValue = when (request.surface) {
        CozeIonicSurface.FULL_APP -> AndroidCozeIonicHost.SURFACE_FULL_APP
        CozeIonicSurface.EMBEDDED_HISTORY -> AndroidCozeIonicHost.SURFACE_EMBEDDED_HISTORY
    }
    return putExtra(AndroidCozeIonicHost.EXTRA_SURFACE, surfaceValue)
        .putExtra(AndroidCozeIonicHost.EXTRA_START_ROUTE, request.startRoute)
        .putExtra(AndroidCozeIonicHost.EXTRA_REQUEST_ID, request.requestId)
}
