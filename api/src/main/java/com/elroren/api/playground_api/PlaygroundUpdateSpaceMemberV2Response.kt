/*
 * Models the reply to a space member update as only a code and a message, with no data payload,
 * and converts it to and from a BamValue object.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

public data class PlaygroundUpdateSpaceMemberV2Response(
  public val code: String? = null,
  public val msg: String? = null,
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to code.bamInt64NumberOrNull(),
    "msg" to msg.bamValueOrNull(),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): PlaygroundUpdateSpaceMemberV2Response? {
      if (json == null) return null
      return PlaygroundUpdateSpaceMemberV2Response(
        code = (json.fields["code"]).readInt64(),
        msg = (json.fields["msg"]).readString(),
      )
    }
  }
}
