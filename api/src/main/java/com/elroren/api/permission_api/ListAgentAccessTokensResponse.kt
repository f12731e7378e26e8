/*
 * Maps a permission API response between a BamValue object and Kotlin fields: a numeric code, a
 * message and a nested access-token payload, each of them optional.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class ListAgentAccessTokensResponse(
  val code: Double? = null,
  val msg: String? = null,
  val data: OpenapiListAgentAccessTokenResponseData? = null
) : BamJsonSerializable {

  companion object {
    /**
     * Returns null for a null object. Otherwise each key is read on its own, and the data object
     * is passed through readObject to OpenapiListAgentAccessTokenResponseData.fromJson.
     */
    fun fromJson(json: BamValue.ObjectValue?): ListAgentAccessTokensResponse? {
      if (json == null) return null
      return ListAgentAccessTokensResponse(
      code = readDouble(json.fields["code"]),
      msg = readString(json.fields["msg"]),
      data = readObject(json.fields["data"]) { OpenapiListAgentAccessTokenResponseData.fromJson(it) },
      )
    }
  }

  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
      "code" to bamValueOrNull(code),
      "msg" to bamValueOrNull(msg),
      "data" to bamValueOrNull(data)
    )
  }
}
