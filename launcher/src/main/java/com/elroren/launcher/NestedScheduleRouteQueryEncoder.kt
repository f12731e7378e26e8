/*
 * Exposes routeEncode as a String-to-String function value that can be passed where an encoder is
 * expected.
 */
package com.elroren.launcher

private object NestedScheduleRouteQueryEncoder : (String) -> String {
  override fun invoke(value: String): String = value.routeEncode()
}
