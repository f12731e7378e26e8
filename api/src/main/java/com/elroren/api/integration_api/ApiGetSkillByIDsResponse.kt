/*
 * Wraps the reply to a skills-by-IDs request in the same code, msg and data shape as the
 * default-skill reply, and converts it to and from a BamValue JSON object.
 */
package com.elroren.api.integration_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class ApiGetSkillByIDsResponse(
  val code: Double? = null,
  val msg: String? = null,
  val data: ApiGetSkillByIDsData? = null,
) : BamJsonSerializable {
  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ApiGetSkillByIDsResponse? {
      // Null input gives a null response, and otherwise each key is read on its own, with the
      // nested data object decoded by ApiGetSkillByIDsData.fromJson.
      if (json == null) return null
      return ApiGetSkillByIDsResponse(
        readDouble(json.fields["code"]),
        readString(json.fields["msg"]),
        readObject(json.fields["data"]) { jsonValue -> ApiGetSkillByIDsData.fromJson(jsonValue) },
      )
    }
  }

  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamValueOrNull(code),
    "msg" to bamValueOrNull(msg),
    "data" to bamValueOrNull(data),
  )
}
