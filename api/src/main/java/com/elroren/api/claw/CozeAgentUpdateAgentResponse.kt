/*
 * Carries a reply of a numeric code and a message to and from the shared object form, writing and
 * reading the keys "code" and "msg".
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

public data class CozeAgentUpdateAgentResponse(
  public val code: Double? = null,
  public val msg: String? = null,
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = bamObject (
      "code" to bamValueOrNull(code),
      "msg" to bamValueOrNull(msg),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): CozeAgentUpdateAgentResponse? {
      // A null input gives null, so callers must handle a missing reply.
      if (json == null) return null
      return CozeAgentUpdateAgentResponse(
        code = json.fields["code"].readDouble(),
        msg = json.fields["msg"].readString(),
      )
    }
  }
}
