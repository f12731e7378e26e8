/*
 * Bundles the inputs that CozeIonicHost.open takes; as a data class, its equality compares all
 * three fields.
 */
package com.elroren.runtime.ionic

data class CozeIonicLaunchRequest(
    val surface: CozeIonicSurface,
    val startRoute: String,
    val requestId: String,
)
