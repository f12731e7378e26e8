/*
 * Models the response to the workspace-scoped authorization, mapped to and from a BamValue object
 * under the keys code and msg.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

public data class AuthorizeAppWithSpecifiedWorkspaceResponse(
  public val code: Double? = null,
  public val msg: String? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to code.bamValueOrNull(),
    "msg" to msg.bamValueOrNull()
  )

  public companion object {
    // A null object returns null. The numeric code is decoded as a Double, so an integer code 200
    // becomes 200.0.
    public fun fromJson(json: BamValue.ObjectValue?): AuthorizeAppWithSpecifiedWorkspaceResponse? {
      if (json == null) return null
      return AuthorizeAppWithSpecifiedWorkspaceResponse(
        code = (json.fields["code"]).readDouble(),
        msg = (json.fields["msg"]).readString()
      )
    }
  }
}
