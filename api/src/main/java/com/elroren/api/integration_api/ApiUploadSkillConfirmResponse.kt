/*
 * Holds a reply as a numeric code and a message, and converts it to and from a BAM JSON object
 * keyed code and msg.
 */
package com.elroren.api.integration_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class ApiUploadSkillConfirmResponse(
  val code: Double? = null,
  val msg: String? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamValueOrNull(code),
    "msg" to bamValueOrNull(msg)
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ApiUploadSkillConfirmResponse? {
      if (json == null) return null
      // code is read as a Double, matching the Double that toJson writes out under the same key.
      return ApiUploadSkillConfirmResponse(
        readDouble(json.fields["code"]),
        readString(json.fields["msg"])
      )
    }
  }
}
