/*
 * Holds a code and message reply as a BamValue object. The code stays a Double both when written
 * and when read back through readDouble.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

public data class ProjectInviteUpdateInviteProjectUserResponse(
  public val code: Double? = null,
  public val msg: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue =
    bamObject(
      "code" to code.bamValueOrNull(),
      "msg" to msg.bamValueOrNull(),
    )

  public companion object {
    // Returns null for a null object and builds a response only otherwise, reading code with
    // readDouble and msg with readString.
    public fun fromJson(json: BamValue.ObjectValue?): ProjectInviteUpdateInviteProjectUserResponse? =
      json?.let {
        ProjectInviteUpdateInviteProjectUserResponse(
          code = readDouble(it.fields.get("code")),
          msg = readString(it.fields.get("msg")),
        )
      }
  }
}
