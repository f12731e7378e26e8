/*
 * Converts one agent's binding result to and from a BAM object, and fromJson reads back the two
 * keys that toJson writes.
 */
package com.elroren.api.coze_base_agent_plugins

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64

data class PluginAgentPluginBindingResult(
  val agentId: String? = null,
  val isBound: Boolean? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "agent_id" to bamInt64NumberOrNull(agentId),
    "is_bound" to bamValueOrNull(isBound),
  )

  companion object {
    // A null object gives null; agentId is a String, but it goes through the int64 helpers in both
    // directions.
    fun fromJson(json: BamValue.ObjectValue?): PluginAgentPluginBindingResult? = json?.let {
      PluginAgentPluginBindingResult(
        agentId = readInt64(it.fields["agent_id"]),
        isBound = readBoolean(it.fields["is_bound"]),
      )
    }
  }
}
