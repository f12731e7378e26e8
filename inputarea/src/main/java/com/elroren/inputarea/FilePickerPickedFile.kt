/*
 * Raw pick before hydration; every field has a default, so any subset of fields may be supplied.
 */
package com.elroren.inputarea

data class FilePickerPickedFile(
  val source: Any? = null,
  val blob: Any? = null,
  val path: String = "",
  val mimeType: String = "",
  val size: Long = 0,
  val name: String = "file",
)
