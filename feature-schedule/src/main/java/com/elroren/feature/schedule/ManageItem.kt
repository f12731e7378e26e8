/*
 * One row of the schedule management list; paused defaults to false.
 */
package com.elroren.feature.schedule

data class ManageItem(
  val id: String,
  val title: String,
  val desc: String,
  val rule: String,
  val paused: Boolean = false,
  val group: ManageGroup,
)
