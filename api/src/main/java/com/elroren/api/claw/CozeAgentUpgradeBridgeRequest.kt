/*
 * Names the agent to upgrade and converts that id to and from the shared object form under the
 * snake_case key "agent_id".
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class CozeAgentUpgradeBridgeRequest(
  public val agentId: String? = null,
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = bamObject (
      "agent_id" to bamValueOrNull(agentId),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): CozeAgentUpgradeBridgeRequest? {
      // A null input gives null, not a request with no id.
      if (json == null) return null
      return CozeAgentUpgradeBridgeRequest(
        agentId = json.fields["agent_id"].readString(),
      )
    }
  }
}
