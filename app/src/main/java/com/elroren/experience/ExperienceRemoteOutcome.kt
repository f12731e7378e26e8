/*
 * Remote decision outcomes, where wireValue is the string written to logs and reports.
 */
package com.elroren.experience

internal enum class ExperienceRemoteOutcome(val wireValue: String) {
  NONE("none"),
  SUCCESS("success"),
  MISSING("missing"),
  TIMEOUT("timeout"),
  ERROR("error"),
}
