/*
 * Represents a result made of a numeric code and a message, decoded from a BamValue object by
 * fromJson and encoded back by toJson under the same two keys.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class DeletePersonalAccessTokenAndPermissionResponse(
  val code: Double? = null,
  val msg: String? = null
) : BamJsonSerializable {
  companion object {
    fun fromJson(json: ObjectValue?): DeletePersonalAccessTokenAndPermissionResponse? {
      // Null in gives null out, so callers must handle a missing response.
      if (json == null) return null
      return DeletePersonalAccessTokenAndPermissionResponse(readDouble(json.fields["code"]),
          readString(json.fields["msg"]))
    }
  }

  override fun toJson() = bamObject(
    "code" to bamValueOrNull(code),
    "msg" to bamValueOrNull(msg)
  )
}
