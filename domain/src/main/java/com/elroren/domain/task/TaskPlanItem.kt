/*
 * Carries one plan item as immutable fields; status and the time-named fields stay plain strings,
 * not parsed types.
 */
package com.elroren.domain.task

data class TaskPlanItem(
  val id: String,
  val title: String,
  val status: String,
  val messageIds: List<String>,
  val startTime: String,
  val description: String,
  val executedAt: String,
  val deletedAt: String,
  val timeCritical: Boolean,
  val productFiles: List<TaskFile>
)
