/*
 * Maps a permission API response between a BamValue object and Kotlin fields: a numeric code, a
 * message, a detail object and an authorization-list payload, all optional. fromJson and toJson
 * use the same four keys.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class ListAppAuthorizationsResponse2(
  val code: Double? = null,
  val msg: String? = null,
  val detail: OpenapiOpenApiRespDetailDetail? = null,
  val data: OpenapiListAppAuthorizationsResponseData? = null
) : BamJsonSerializable {

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ListAppAuthorizationsResponse2? {
      // A null object yields null, not a response with every field null. The nested detail and
      // data objects are each decoded by their own fromJson through readObject.
      if (json == null) return null
      return ListAppAuthorizationsResponse2(
      code = readDouble(json.fields["code"]),
      msg = readString(json.fields["msg"]),
      detail = readObject(json.fields["detail"]) { OpenapiOpenApiRespDetailDetail.fromJson(it) },
      data = readObject(json.fields["data"]) { OpenapiListAppAuthorizationsResponseData.fromJson(it) },
      )
    }
  }

  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
      "code" to bamValueOrNull(code),
      "msg" to bamValueOrNull(msg),
      "detail" to bamValueOrNull(detail),
      "data" to bamValueOrNull(data)
    )
  }
}
