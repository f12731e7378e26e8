/*
 * Carries the meeting context to set; null clears the current one.
 */
package com.elroren.inputarea

data class ListeningMeetingContextSetPayload(
  val context: ListeningMeetingInputContext?
)
