/*
 * Holds the content, encoding and size of a read file and maps them to and from a BamValue object
 * under keys of the same names.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

/** Result payload of reading a file of a repo version. */
public data class RepoVersionJsonrpcReadFileResult(
  val content: String? = null,
  val encoding: String? = null,
  val size: String? = null,
) : BamJsonSerializable {
  /**
   * size is held as a String, yet it passes through the 64-bit number helpers:
   * bamInt64NumberOrNull here and readInt64 in fromJson. content and encoding use the plain string
   * ones.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "content" to content.bamValueOrNull(),
    "encoding" to encoding.bamValueOrNull(),
    "size" to size.bamInt64NumberOrNull(),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): RepoVersionJsonrpcReadFileResult? =
      json?.let {
        RepoVersionJsonrpcReadFileResult(
          content = readString(it.fields["content"]),
          encoding = readString(it.fields["encoding"]),
          size = readInt64(it.fields["size"]),
        )
      }
  }
}
