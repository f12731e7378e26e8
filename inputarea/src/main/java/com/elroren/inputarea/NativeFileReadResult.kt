/*
 * Holds read file content with its size, MIME type and status code.
 */
package com.elroren.inputarea

data class NativeFileReadResult(
  val source: Any,
  val size: Long,
  val mimeType: String = "",
  val status: Int = 200,
)
