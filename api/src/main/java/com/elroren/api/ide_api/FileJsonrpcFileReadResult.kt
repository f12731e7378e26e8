/*
 * Holds the outcome of a file read and converts it to and from a BamValue object. size, mtime,
 * ctime and totalLine are stored as String but written with bamInt64NumberOrNull and read with
 * readInt64, while content and encoding use the plain string helpers.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class FileJsonrpcFileReadResult(
  val content: String? = null,
  val encoding: String? = null,
  val size: String? = null,
  val mtime: String? = null,
  val ctime: String? = null,
  val totalLine: String? = null,
) : BamJsonSerializable {
  /**
   * Keys here must match those read in fromJson, or a written result will not read back the same.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "content" to bamValueOrNull(content),
    "encoding" to bamValueOrNull(encoding),
    "size" to bamInt64NumberOrNull(size),
    "mtime" to bamInt64NumberOrNull(mtime),
    "ctime" to bamInt64NumberOrNull(ctime),
    "totalLine" to bamInt64NumberOrNull(totalLine),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): FileJsonrpcFileReadResult? = json?.let {
      FileJsonrpcFileReadResult(
        content = readString(it.fields["content"]),
        encoding = readString(it.fields["encoding"]),
        size = readInt64(it.fields["size"]),
        mtime = readInt64(it.fields["mtime"]),
        ctime = readInt64(it.fields["ctime"]),
        totalLine = readInt64(it.fields["totalLine"]),
      )
    }
  }
}
