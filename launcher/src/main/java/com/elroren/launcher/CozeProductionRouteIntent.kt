/*
 * Pairs a canonical route string with whether that route requires authentication.
 */
package com.elroren.launcher

internal class CozeProductionRouteIntent(
    val canonicalRoute: String,
    val requiresAuthentication: Boolean,
)
