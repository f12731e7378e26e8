/*
 * Converts the reply to a request for recommended styles between typed fields and a BamValue
 * object. toJson and fromJson use the same data, code and msg keys, and the nested payload goes
 * through StyleListRecommendStylesData.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class StyleListRecommendStylesResponse(
  val data: StyleListRecommendStylesData? = null,
  val code: String? = null,
  val msg: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "data" to bamValueOrNull(data),
    "code" to bamInt64NumberOrNull(code),
    "msg" to bamValueOrNull(msg),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): StyleListRecommendStylesResponse? = json?.let {
      StyleListRecommendStylesResponse(
        data = readObject(it.fields["data"]) { value -> StyleListRecommendStylesData.fromJson(value) },
        code = readInt64(it.fields["code"]),
        msg = readString(it.fields["msg"]),
      )
    }
  }
}
