/*
 * Models the reply to the link meta info request: a nested data object plus code and msg. toJson
 * and fromJson use the same keys, and the nested data object is parsed by
 * PlaygroundCozeProCopyGetLinkMetaInfoData.fromJson.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class PlaygroundCozeProCopyGetLinkMetaInfoResponse(
  val data: PlaygroundCozeProCopyGetLinkMetaInfoData? = null,
  val code: String? = null,
  val msg: String? = null
) : BamJsonSerializable {
  override fun toJson(): ObjectValue = bamObject(
    "data" to bamValueOrNull(data),
    "code" to bamInt64NumberOrNull(code),
    "msg" to bamValueOrNull(msg)
  )

  companion object {
    fun fromJson(json: ObjectValue?): PlaygroundCozeProCopyGetLinkMetaInfoResponse? =
      if (json == null) null else PlaygroundCozeProCopyGetLinkMetaInfoResponse(
        data = readObject(json.fields["data"]) { PlaygroundCozeProCopyGetLinkMetaInfoData.fromJson(it) },
        code = readInt64(json.fields["code"]),
        msg = readString(json.fields["msg"])
      )
  }
}
