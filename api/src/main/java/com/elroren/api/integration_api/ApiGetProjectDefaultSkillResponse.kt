/*
 * Wraps the reply to a default-skill lookup, made of a numeric code, a message text and a nested
 * data object, each optional, and reads and writes it as a BamValue JSON object under code, msg
 * and data.
 */
package com.elroren.api.integration_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class ApiGetProjectDefaultSkillResponse(
  val code: Double? = null,
  val msg: String? = null,
  val data: ApiGetProjectDefaultSkillData? = null,
) : BamJsonSerializable {
  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ApiGetProjectDefaultSkillResponse? {
      if (json == null) return null
      // The data field is decoded by passing its object through readObject to
      // ApiGetProjectDefaultSkillData.fromJson.
      return ApiGetProjectDefaultSkillResponse(
        readDouble(json.fields["code"]),
        readString(json.fields["msg"]),
        readObject(json.fields["data"]) { jsonValue -> ApiGetProjectDefaultSkillData.fromJson(jsonValue) },
      )
    }
  }

  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamValueOrNull(code),
    "msg" to bamValueOrNull(msg),
    "data" to bamValueOrNull(data),
  )
}
