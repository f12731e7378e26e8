/*
 * Wraps the file-version-history reply in a code, message and data envelope. fromJson passes the
 * "data" object to FileGetFileVersionsData.fromJson, which in turn decodes each version, and
 * toJson writes the same three keys back.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * 获取文件版本历史响应
 *
 */
data class FileGetFileVersionsResponse(
  val code: Double? = null,
  val msg: String? = null,
  val `data`: FileGetFileVersionsData? = null,
) : BamJsonSerializable {
  override fun toJson(): ObjectValue = bamObject(
    "code" to bamValueOrNull(code),
    "msg" to bamValueOrNull(msg),
    "data" to bamValueOrNull(`data`),
  )

  companion object {
    // Returns null only for a null json; code is read as a Double, so a status of 0 comes back as
    // 0.0.
    fun fromJson(json: ObjectValue?): FileGetFileVersionsResponse? {
      if (json == null) return null
      return FileGetFileVersionsResponse(
        code = readDouble(json.fields["code"]),
        msg = readString(json.fields["msg"]),
        data = readObject(json.fields["data"]) { FileGetFileVersionsData.fromJson(it) },
      )
    }
  }
}
