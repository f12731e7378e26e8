package com.elroren.domain.task

/**
 * Immutable value with value-based equality over all three string fields.
 */
data class TaskMessageSuggestion(
  val text: String,
  val type: String,
  val operationType: String
)
