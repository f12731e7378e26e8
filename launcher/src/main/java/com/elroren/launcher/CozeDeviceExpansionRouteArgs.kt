/*
 * Carries arguments for the device expansion route; entrance and position default to empty.
 */
package com.elroren.launcher

data class CozeDeviceExpansionRouteArgs(
    val deviceId: String?,
    val hideMobile: Boolean,
    val fromEntrance: String = "",
    val position: String = "",
)
