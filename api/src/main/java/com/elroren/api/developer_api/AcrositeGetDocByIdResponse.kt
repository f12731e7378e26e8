/*
 * Wraps a response with a code, a message and an AcrositeGetDocByIdData payload, converted to and
 * from a BamValue object under "code", "msg" and "data". fromJson passes the payload to
 * AcrositeGetDocByIdData.fromJson, which in turn parses its "Result" object.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class AcrositeGetDocByIdResponse(
  /**
   * 错误码
   */
  val code: String? = null,
  /**
   * 消息
   */
  val msg: String? = null,
  val data: AcrositeGetDocByIdData? = null,
) : BamJsonSerializable {
  /**
   * code is written with the Int64 number helper rather than bamValueOrNull, and fromJson reads it
   * back with readInt64 to match.
   */
  override fun toJson(): BamValue.ObjectValue =
    bamObject(
      "code" to bamInt64NumberOrNull(code),
      "msg" to bamValueOrNull(msg),
      "data" to bamValueOrNull(data),
    )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): AcrositeGetDocByIdResponse? {
      if (json == null) {
        return null
      }
      return AcrositeGetDocByIdResponse(
        readInt64(json.fields["code"]),
        readString(json.fields["msg"]),
        readObject(json.fields["data"]) { obj -> AcrositeGetDocByIdData.fromJson(obj) },
      )
    }
  }
}
