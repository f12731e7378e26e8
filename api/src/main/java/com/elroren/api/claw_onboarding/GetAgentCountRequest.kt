/*
 * Represents the agent-count request, which has no fields and always serializes to an empty JSON
 * object.
 */
package com.elroren.api.claw_onboarding

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

public class GetAgentCountRequest() : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

  public companion object {
    // Any non-null object, whatever fields it has, gives a new empty request, and null gives null.
    public fun fromJson(json: BamValue.ObjectValue?): GetAgentCountRequest? {
      if (json == null) return null
      return GetAgentCountRequest(
      )
    }
  }
}
