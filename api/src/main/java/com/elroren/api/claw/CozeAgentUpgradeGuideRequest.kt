/*
 * Builds and reads the request body for an upgrade guide, carrying one agent identifier under the
 * snake_case key "agent_id".
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CozeAgentUpgradeGuideRequest(
  val agentId: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
      "agent_id" to bamValueOrNull(value = this.agentId)
    )
  }

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): CozeAgentUpgradeGuideRequest? {
      // The property agentId and the key agent_id must stay in step with toJson.
      return if (json == null) null else CozeAgentUpgradeGuideRequest(
        agentId = readString(json.fields["agent_id"])
      )
    }
  }
}
