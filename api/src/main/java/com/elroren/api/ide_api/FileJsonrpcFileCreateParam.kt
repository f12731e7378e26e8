/*
 * Holds the arguments of a create request: a path, optional content and encoding, and overwrite
 * and directory flags. Each one maps to a BamValue key of the same name in both directions.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

/**
 * All properties are nullable with null defaults, so an instance can be built with only the fields
 * a caller sets.
 */
data class FileJsonrpcFileCreateParam(
  val path: String? = null,
  val content: String? = null,
  val encoding: String? = null,
  val overwrite: Boolean? = null,
  val isDirectory: Boolean? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "path" to bamValueOrNull(path),
    "content" to bamValueOrNull(content),
    "encoding" to bamValueOrNull(encoding),
    "overwrite" to bamValueOrNull(overwrite),
    "isDirectory" to bamValueOrNull(isDirectory)
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): FileJsonrpcFileCreateParam? {
      if (json == null) return null
      return FileJsonrpcFileCreateParam(
        path = readString(json.fields["path"]),
        content = readString(json.fields["content"]),
        encoding = readString(json.fields["encoding"]),
        overwrite = readBoolean(json.fields["overwrite"]),
        isDirectory = readBoolean(json.fields["isDirectory"])
      )
    }
  }
}
