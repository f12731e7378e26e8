/*
 * Keeps a numeric code and a message string, with fromJson building it from a BamValue object and
 * toJson writing it back under the keys "code" and "msg".
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class DeleteOrganizationResponse(
  val code: Double? = null,
  val msg: String? = null
) : BamJsonSerializable {
  companion object {
    fun fromJson(json: ObjectValue?): DeleteOrganizationResponse? {
      // A missing object returns null instead of an empty response.
      if (json == null) return null
      return DeleteOrganizationResponse(readDouble(json.fields["code"]),
          readString(json.fields["msg"]))
    }
  }

  override fun toJson() = bamObject(
    "code" to bamValueOrNull(code),
    "msg" to bamValueOrNull(msg)
  )
}
