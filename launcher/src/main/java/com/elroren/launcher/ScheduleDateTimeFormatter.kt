/*
 * Exposes formatScheduleDateTime as a function value that takes a nullable date-time string.
 */
package com.elroren.launcher

private object ScheduleDateTimeFormatter : (String?) -> String {
  override fun invoke(isoDateTime: String?): String = formatScheduleDateTime(isoDateTime)
}
