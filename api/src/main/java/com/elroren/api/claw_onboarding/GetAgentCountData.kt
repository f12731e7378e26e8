/*
 * Wraps the agent count carried inside the data field of the agent-count response, under the JSON
 * key "agent_count".
 */
package com.elroren.api.claw_onboarding

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

/**
 * The count is held as a String in Kotlin but is written with bamInt64NumberOrNull and read with
 * readInt64, so callers must parse it before doing arithmetic.
 */
public data class GetAgentCountData(
  public val agentCount: String? = null
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = bamObject(
      "agent_count" to bamInt64NumberOrNull(agentCount)
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): GetAgentCountData? {
      if (json == null) return null
      return GetAgentCountData(
          agentCount = readInt64(json.fields["agent_count"])
      )
    }
  }
}
