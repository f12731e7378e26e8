/*
 * Converts the reply to a service identity update, a numeric code and a message, to and from a
 * JSON object, with fromJson giving null for a null object.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

public data class UpdateServiceIdentityResponse(
  public val code: Double? = null,
  public val msg: String? = null,
) : BamJsonSerializable  {
  override fun toJson(): ObjectValue = bamObject(
    "code" to bamValueOrNull(code),
    "msg" to bamValueOrNull(msg),
  )

  public companion object {
    public fun fromJson(json: ObjectValue?): UpdateServiceIdentityResponse? = if(json == null) null else
      UpdateServiceIdentityResponse(
        code = readDouble(value = json.fields["code"]),
        msg = readString(value = json.fields["msg"]),
      )
  }
}
