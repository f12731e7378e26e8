/*
 * Mirrors ResourceSearchImageResponse for the suggest-query call: a code, a message and a data
 * object. The data object is handled by ResourceSuggestQueryData in both toJson and fromJson.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class ResourceSuggestQueryResponse(
  val code: String? = null,
  val msg: String? = null,
  val data: ResourceSuggestQueryData? = null
) : BamJsonSerializable {
  /**
   * code is a String in Kotlin but goes through bamInt64NumberOrNull here and readInt64 in
   * fromJson, so both directions handle it as a 64-bit number field.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject("code" to bamInt64NumberOrNull(code), "msg" to bamValueOrNull(msg), "data" to bamValueOrNull(data))
  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ResourceSuggestQueryResponse? {
      if (json == null) return null
      return ResourceSuggestQueryResponse(readInt64(json.fields["code"]), readString(json.fields["msg"]), readObject(json.fields["data"]) { item -> ResourceSuggestQueryData.fromJson(item) })
    }
  }
}
