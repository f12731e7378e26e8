/*
 * Immutable value holding two millisecond timestamps and the stage keys recorded, which default to
 * empty.
 */
package com.elroren.web

internal data class WebLifecycleTrace(
  val requestedAtMillis: Long,
  val lastStageAtMillis: Long,
  val recordedStageKeys: Set<String> = emptySet(),
)
