/*
 * Holds a response as a numeric code and a message, written by toJson and read by the companion
 * fromJson under the keys "code" and "msg".
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

/**
 * code is a Double, so it is written as a JSON number and read back through readDouble.
 */
data class RevokeJoinInvitationResponse(
  val code: Double? = null,
  val msg: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "code" to bamValueOrNull(code),
      "msg" to bamValueOrNull(msg),
    )

  companion object {
    // Gives null for a null object instead of a response with both fields null.
    fun fromJson(value: BamValue.ObjectValue?): RevokeJoinInvitationResponse? {
      if (value == null) return null
      return RevokeJoinInvitationResponse(
        code = readDouble((value.fields["code"])),
        msg = readString((value.fields["msg"])),
      )
    }
  }
}
