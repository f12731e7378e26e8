/*
 * Carries the agent ID, config type and value of a set-config-option request. It converts them to
 * and from a BamValue object under the snake_case keys agent_id, config_type and value.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CozeAgentSetAgentConfigOptionRequest(
  val agentId: String? = null,
  val configType: String? = null,
  val value: String? = null,
) : BamJsonSerializable {
  /**
   * Each of the three keys is passed to bamObject through bamValueOrNull, whatever the property
   * values are.
   */
  override fun toJson(): BamValue.ObjectValue =
    bamObject(
      "agent_id" to agentId.bamValueOrNull(),
      "config_type" to configType.bamValueOrNull(),
      "value" to value.bamValueOrNull(),
    )

  companion object {
    // The key names here must match those in toJson exactly, or a serialized request will not read
    // back with the same values.
    fun fromJson(json: BamValue.ObjectValue?): CozeAgentSetAgentConfigOptionRequest? {
      if (json == null) return null
      return CozeAgentSetAgentConfigOptionRequest(
        agentId = json.fields["agent_id"].readString(),
        configType = json.fields["config_type"].readString(),
        value = json.fields["value"].readString(),
      )
    }
  }
}
