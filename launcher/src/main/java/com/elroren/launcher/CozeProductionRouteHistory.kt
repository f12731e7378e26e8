/*
 * Holds the current and previous routes and what caused the change, which defaults to Initial.
 */
package com.elroren.launcher

data class CozeProductionRouteHistory(
  val currentRoute: String,
  val previousRoute: String,
  val source: CozeProductionRouteChangeSource = CozeProductionRouteChangeSource.Initial,
)
