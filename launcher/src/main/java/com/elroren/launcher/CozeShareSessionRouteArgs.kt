/*
 * Names the shared session to open and whether its files may be read.
 */
package com.elroren.launcher

data class CozeShareSessionRouteArgs(
    val shareId: String,
    val canReadFile: Boolean,
)
