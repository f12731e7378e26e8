/*
 * Bundles five text fields of a project report result: reason, property loss, detail, images and
 * messages.
 */
package com.elroren.feature.chat

data class ProjectReportResultSummary(
  val reason: String,
  val propertyLoss: String,
  val detail: String,
  val images: String,
  val messages: String,
)
