/*
 * Inputs for the viewer URL; optional strings default to empty, and blank ones are left out of the
 * query.
 */
package com.elroren.web.file

public data class CozeFileViewerUrlRequest(
  val fileUri: String,
  val fileName: String,
  val mode: CozeFileViewerMode,
  val organizationId: String = "",
  val isClaw: Boolean = false,
  val shareId: String = "",
  val secret: String = "",
  val extraParams: String = "",
)
