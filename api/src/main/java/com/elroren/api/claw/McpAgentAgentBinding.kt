/*
 * Converts an agent's binding to a Claw, with its name, icon, bound flag and enable status, to and
 * from a BamValue object. Plain fields go through the generic readers and bamValueOrNull, while
 * enable_status is parsed by McpAgentEnableStatus.fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

/** 智能体与 Claw 绑定及启用状态 */
data class McpAgentAgentBinding(
  /** Claw ID */
  val clawId: String? = null,
  /** 智能体名称 */
  val agentName: String? = null,
  /** 智能体头像 */
  val agentIconUrl: String? = null,
  /** 是否已绑定 */
  val bound: Boolean? = null,
  val enableStatus: McpAgentEnableStatus? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "claw_id" to bamValueOrNull(clawId),
    "agent_name" to bamValueOrNull(agentName),
    "agent_icon_url" to bamValueOrNull(agentIconUrl),
    "bound" to bamValueOrNull(bound),
    "enable_status" to bamValueOrNull(enableStatus)
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): McpAgentAgentBinding? {
      if (json == null) {
        return null
      }
      return McpAgentAgentBinding(
        clawId = readString(json.fields["claw_id"]),
        agentName = readString(json.fields["agent_name"]),
        agentIconUrl = readString(json.fields["agent_icon_url"]),
        bound = readBoolean(json.fields["bound"]),
        enableStatus = McpAgentEnableStatus.fromJson(json.fields["enable_status"])
      )
    }
  }
}
