/*
 * Holds one library file's name with optional location, MIME type, size and source.
 */
package com.elroren.inputarea

data class AssetLibraryFile(
  val name: String,
  val uri: String? = null,
  val url: String? = null,
  val mimeType: String? = null,
  val size: Long? = null,
  val source: Any? = null,
)
