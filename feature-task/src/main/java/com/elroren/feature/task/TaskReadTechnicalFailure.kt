/*
 * Carries one failed task read's message, api, scene and thrown error.
 */
package com.elroren.feature.task

data class TaskReadTechnicalFailure(
  val message: String,
  val api: String,
  val scene: String,
  val error: Throwable,
)
