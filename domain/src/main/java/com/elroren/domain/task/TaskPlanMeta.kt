/*
 * Bundles plan-level status fields into one immutable value with value-based equality.
 */
package com.elroren.domain.task

data class TaskPlanMeta(
  val status: String,
  val needConfirm: Boolean,
  val terminateType: String
)
