/*
 * Maps a code, msg and data envelope to and from a BamValue object, with the nested data handed to
 * FileSearchData.fromJson; toJson and fromJson use the same three keys, so a value survives a
 * round trip.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class FileSearchResponse(
  val code: Double? = null,
  val msg: String? = null,
  val data: FileSearchData? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject("code" to bamValueOrNull(this.code), "msg" to bamValueOrNull(this.msg), "data" to bamValueOrNull(this.data))

  companion object {
    // A null object gives null rather than an empty response.
    fun fromJson(json: BamValue.ObjectValue?): FileSearchResponse? {
      if (json == null) return null
      return FileSearchResponse(code = readDouble(json.fields["code"]), msg = readString(json.fields["msg"]), data = readObject(json.fields["data"]) { FileSearchData.fromJson(it) })
    }
  }
}
