/*
 * Holds a launch's optional start route, external home query and share payload of type T.
 */
package com.elroren.app

import com.elroren.launcher.CozeProductionRouteIntent

internal data class AndroidProductionLaunchInputs<T>(
    val startDestination: CozeProductionRouteIntent?,
    val externalHomeQuery: String?,
    val externalShare: T?,
)
