/*
 * Pairs a meeting id with the label displayed and exported as plain text.
 */
package com.elroren.inputarea

data class ListeningMeetingInputContext(
  val meetingId: String,
  val label: String
)
