/*
 * Exposes formatScheduleTime as a function value that takes a nullable date-time string.
 */
package com.elroren.launcher

private object ScheduleTimeFormatter : (String?) -> String {
  override fun invoke(isoDateTime: String?): String = formatScheduleTime(isoDateTime)
}
