/*
 * Maps the official prompt-resource list response to and from a BamValue object tree; toJson and
 * fromJson use the same keys "data", "code" and "msg", so renaming a key on one side alone breaks
 * the round trip.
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

/** 返回结果 */
data class PromptResourceGetOfficialPromptResourceListResponse(
  val data: List<PromptResourcePromptResource>? = null,
  /** 状态码 */
  val code: String? = null,
  /** 消息信息 */
  val msg: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
      "data" to data.bamValueOrNull(),
      "code" to code.bamInt64NumberOrNull(),
      "msg" to msg.bamValueOrNull(),
    )
  }

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): PromptResourceGetOfficialPromptResourceListResponse? {
      if (json == null) return null
      return PromptResourceGetOfficialPromptResourceListResponse(
        data = (json.fields["data"]).readList { it2 -> it2.readObject { PromptResourcePromptResource.fromJson(it) } },
        code = (json.fields["code"]).readInt64(),
        msg = (json.fields["msg"]).readString(),
      )
    }
  }
}
