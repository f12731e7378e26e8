/*
 * Models the agent-count reply, which has a numeric status code, a message and a nested
 * GetAgentCountData object stored under the JSON keys "code", "msg" and "data". fromJson parses
 * the nested object by passing the raw "data" value to readObject with a lambda that calls
 * GetAgentCountData.fromJson. toJson passes the whole data value to bamValueOrNull.
 */
package com.elroren.api.claw_onboarding

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class GetAgentCountResponse(
  public val code: Double? = null,
  public val msg: String? = null,
  public val `data`: GetAgentCountData? = null
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = bamObject(
      "code" to bamValueOrNull(code),
      "msg" to bamValueOrNull(msg),
      "data" to bamValueOrNull(`data`)
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): GetAgentCountResponse? {
      if (json == null) return null
      return GetAgentCountResponse(
          code = readDouble(json.fields["code"]),
          msg = readString(json.fields["msg"]),
          `data` = readObject(json.fields["data"]) { it: BamValue.ObjectValue ->
              GetAgentCountData.fromJson(it) }
      )
    }
  }
}
