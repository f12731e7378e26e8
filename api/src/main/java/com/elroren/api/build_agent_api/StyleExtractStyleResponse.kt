/*
 * Converts the reply to a style-extraction call between typed fields and a BamValue object. toJson
 * writes data, code and msg under the same keys that fromJson reads, and the nested payload is
 * handed to StyleExtractStyleData.fromJson.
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

data class StyleExtractStyleResponse(
  val data: StyleExtractStyleData? = null,
  val code: String? = null,
  val msg: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "data" to bamValueOrNull(data),
    "code" to bamInt64NumberOrNull(code),
    "msg" to bamValueOrNull(msg),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): StyleExtractStyleResponse? = json?.let {
      StyleExtractStyleResponse(
        data = readObject(it.fields["data"]) { value -> StyleExtractStyleData.fromJson(value) },
        code = readInt64(it.fields["code"]),
        msg = readString(it.fields["msg"]),
      )
    }
  }
}
