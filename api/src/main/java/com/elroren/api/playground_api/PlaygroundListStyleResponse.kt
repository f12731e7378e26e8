/*
 * Carries a style-list reply, which holds a PlaygroundListStyleData payload with code and msg,
 * converted to and from a BamValue object. The payload is read as a single object rather than a
 * list, and its parsing is delegated to PlaygroundListStyleData.fromJson.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * 列出图片风格响应 DTO
 *
 * 包含图片风格列表的响应
 *
 * @property data 响应数据
 * @property code 错误码
 * @property msg 错误信息
 */
data class PlaygroundListStyleResponse(
    val data: PlaygroundListStyleData? = null,
    val code: String? = null,
    val msg: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue =
      bamObject(
          "data" to data.bamValueOrNull(),
          "code" to code.bamInt64NumberOrNull(),
          "msg" to msg.bamValueOrNull(),
      )

  companion object {
    // A null json gives null; the data field is unwrapped by readObject before it is handed on,
    // and code is read by readInt64 to match the numeric writer in toJson.
    fun fromJson(json: BamValue.ObjectValue?): PlaygroundListStyleResponse? = json?.let {
      PlaygroundListStyleResponse(
          data = it.fields["data"].readObject { obj -> PlaygroundListStyleData.fromJson(obj) },
          code = it.fields["code"].readInt64(),
          msg = it.fields["msg"].readString(),
      )
    }
  }
}
