/*
 * Holds a code, a message and a nested data object, and converts the whole reply to and from a BAM
 * object. The data value is passed to bamValueOrNull on the way out. On the way in, it is parsed
 * through readObject, so the nested type's own key mapping decides how its fields are read.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class CreateOrganizationResponse2(
  val code: Double? = null,
  val msg: String? = null,
  val data: OpenapiCreateOrganizationResponseData? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamValueOrNull(code),
    "msg" to bamValueOrNull(msg),
    "data" to bamValueOrNull(data),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): CreateOrganizationResponse2? {
      // Null input returns null.
      if (json == null) return null
      return CreateOrganizationResponse2(
        code = readDouble(json.fields["code"]),
        msg = readString(json.fields["msg"]),
        data = readObject(json.fields["data"]) { OpenapiCreateOrganizationResponseData.fromJson(it) },
      )
    }
  }
}
