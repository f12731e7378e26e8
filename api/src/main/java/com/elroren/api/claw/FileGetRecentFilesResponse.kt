/*
 * Models the reply to a recent-files request: a numeric code, a message and a nested
 * FileGetRecentFilesData payload, read from and written to a BamValue object under the keys code,
 * msg and data.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class FileGetRecentFilesResponse(val code: Double? = null, val msg: String? = null, val data: FileGetRecentFilesData? = null) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamValueOrNull(code),
    "msg" to bamValueOrNull(msg),
    "data" to bamValueOrNull(data),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): FileGetRecentFilesResponse? {
      // A null object gives a null response, not one whose fields are all null.
      if (json == null) return null
      // The data field goes through readObject into FileGetRecentFilesData.fromJson.
      return FileGetRecentFilesResponse(
        code = readDouble(json.fields["code"]),
        msg = readString(json.fields["msg"]),
        data = readObject(json.fields["data"]) { FileGetRecentFilesData.fromJson(it) },
      )
    }
  }
}
