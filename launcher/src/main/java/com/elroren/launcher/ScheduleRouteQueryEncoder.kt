/*
 * Exposes routeEncode as a String-to-String function value for encoding route query values.
 */
package com.elroren.launcher

private object ScheduleRouteQueryEncoder : (String) -> String {
  override fun invoke(value: String): String = value.routeEncode()
}
