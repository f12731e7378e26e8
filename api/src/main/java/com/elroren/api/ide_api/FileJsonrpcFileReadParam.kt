/*
 * Holds the arguments of a file read call and converts them to and from a BamValue object; toJson
 * and fromJson share the same four keys, so values survive a round trip.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class FileJsonrpcFileReadParam(
  val path: String? = null,
  val encoding: String? = null,
  val startLine: String? = null,
  val endLine: String? = null,
) : BamJsonSerializable {
  /**
   * startLine and endLine are kept as String, yet they pass through bamInt64NumberOrNull here and
   * readInt64 in fromJson rather than the plain string helpers.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "path" to bamValueOrNull(path),
    "encoding" to bamValueOrNull(encoding),
    "startLine" to bamInt64NumberOrNull(startLine),
    "endLine" to bamInt64NumberOrNull(endLine),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): FileJsonrpcFileReadParam? = json?.let {
      FileJsonrpcFileReadParam(
        path = readString(it.fields["path"]),
        encoding = readString(it.fields["encoding"]),
        startLine = readInt64(it.fields["startLine"]),
        endLine = readInt64(it.fields["endLine"]),
      )
    }
  }
}
