/*
 * Reads and writes the code, msg and data envelope for a file update, where data is a
 * FileUpdateFileData holding a FileFile.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class FileUpdateFileResponse(
  val code: Double? = null,
  val msg: String? = null,
  val data: FileUpdateFileData? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject("code" to bamValueOrNull(this.code), "msg" to bamValueOrNull(this.msg), "data" to bamValueOrNull(this.data))

  companion object {
    // A null object yields null; otherwise each key is looked up separately and passed to its
    // reader, with data parsed by FileUpdateFileData.fromJson.
    fun fromJson(json: BamValue.ObjectValue?): FileUpdateFileResponse? {
      if (json == null) return null
      return FileUpdateFileResponse(code = readDouble(json.fields["code"]), msg = readString(json.fields["msg"]), data = readObject(json.fields["data"]) { FileUpdateFileData.fromJson(it) })
    }
  }
}
