/*
 * Holds a numeric code and a message for a permission API response, and converts them to and from
 * a BamValue object keyed "code" and "msg".
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class AuthorizeAppsAndPersonalaccesstokenListWithPersonalAccountPermissionResponse(
  val code: Double? = null,
  val msg: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
      "code" to bamValueOrNull(code),
      "msg" to bamValueOrNull(msg),
    )
  }

  companion object {
    /**
     * Gives null only for a null object. Any present object yields an instance whose fields come
     * from readDouble and readString on the matching keys, so those readers decide what missing
     * keys become.
     */
    fun fromJson(json: BamValue.ObjectValue?): AuthorizeAppsAndPersonalaccesstokenListWithPersonalAccountPermissionResponse? {
      if (json == null) return null
      return AuthorizeAppsAndPersonalaccesstokenListWithPersonalAccountPermissionResponse(
        code = readDouble(json.fields["code"]),
        msg = readString(json.fields["msg"]),
      )
    }
  }
}
