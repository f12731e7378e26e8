/*
 * Holds one message template as four immutable string fields.
 */
package com.elroren.domain.task

data class TaskMessageTemplate(
  val id: String,
  val name: String,
  val coverUrl: String,
  val abilityType: String
)
