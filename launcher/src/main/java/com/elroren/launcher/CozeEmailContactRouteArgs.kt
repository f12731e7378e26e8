/*
 * Holds the address, name and clawId for the email contact route.
 */
package com.elroren.launcher

internal data class CozeEmailContactRouteArgs(
    val address: String,
    val name: String,
    val clawId: String,
)
