/*
 * Pairs a route string with an initialized flag as the startup result.
 */
package com.elroren.launcher

data class CozeProductionStartupResult(
    val route: String,
    val initialized: Boolean,
)
