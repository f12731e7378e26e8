/*
 * Resolved file record; unlike FilePickerPickedFile, each field is required and non-null.
 */
package com.elroren.inputarea

data class FilePickerFile(
  val source: Any,
  val path: String,
  val mimeType: String,
  val size: Long,
  val name: String,
)
