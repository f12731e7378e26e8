/*
 * Holds a tracking route path with optional from and search values, both empty by default.
 */
package com.elroren.launcher

data class CozeTrackingRouteContext(
    val path: String,
    val from: String = "",
    val search: String = "",
)
