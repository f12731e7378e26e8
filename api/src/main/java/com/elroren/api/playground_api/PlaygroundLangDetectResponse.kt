/*
 * Carries a language-detection reply, which holds a list of per-text results plus code and msg
 * fields, converted to and from a BamValue object. fromJson builds each list entry by handing its
 * object to PlaygroundLangDetectInfo.fromJson, so that type's reading rules apply element by
 * element.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Playground 语言检测响应 DTO
 *
 * @property data 检测结果列表
 * @property code 错误码
 * @property msg 错误信息
 */
data class PlaygroundLangDetectResponse(
    val data: List<PlaygroundLangDetectInfo>? = null,
    val code: String? = null,
    val msg: String? = null,
) : BamJsonSerializable {
  /**
   * code is written through bamInt64NumberOrNull, the numeric helper, while data and msg go
   * through bamValueOrNull.
   */
  override fun toJson(): BamValue.ObjectValue =
      bamObject(
          "data" to data.bamValueOrNull(),
          "code" to code.bamInt64NumberOrNull(),
          "msg" to msg.bamValueOrNull(),
      )

  companion object {
    // A null json gives null; the keys read here are the same ones toJson writes.
    fun fromJson(json: BamValue.ObjectValue?): PlaygroundLangDetectResponse? =
        json?.let {
          PlaygroundLangDetectResponse(
              data = readList(it.fields["data"]) { field ->
                field.readObject { obj -> PlaygroundLangDetectInfo.fromJson(obj) }
              },
              code = it.fields["code"].readInt64(),
              msg = it.fields["msg"].readString(),
          )
        }
  }
}
