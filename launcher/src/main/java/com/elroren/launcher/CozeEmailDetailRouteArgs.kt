/*
 * Holds the emailId and clawId for the email detail route.
 */
package com.elroren.launcher

internal data class CozeEmailDetailRouteArgs(
    val emailId: String,
    val clawId: String,
)
