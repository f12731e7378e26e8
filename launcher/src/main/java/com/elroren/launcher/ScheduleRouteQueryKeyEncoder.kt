/*
 * Exposes routeEncode as a String-to-String function value, the same transform used for route
 * query keys.
 */
package com.elroren.launcher

private object ScheduleRouteQueryKeyEncoder : (String) -> String {
  override fun invoke(value: String): String = value.routeEncode()
}
