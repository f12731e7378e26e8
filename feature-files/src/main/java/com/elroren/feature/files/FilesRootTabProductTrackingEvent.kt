/*
 * Tracking event whose name defaults to one fixed page-action name.
 */
package com.elroren.feature.files

data class FilesRootTabProductTrackingEvent(
  val name: String = "space_common_page_action",
  val properties: Map<String, String>,
)
