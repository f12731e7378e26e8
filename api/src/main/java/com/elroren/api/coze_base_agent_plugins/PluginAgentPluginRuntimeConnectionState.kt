/*
 * Carries one agent's runtime connection state as a BAM object, and
 * PluginPluginRuntimeConnectionState writes and parses the nested state value.
 */
package com.elroren.api.coze_base_agent_plugins

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject

data class PluginAgentPluginRuntimeConnectionState(
  val agentId: String? = null,
  val state: PluginPluginRuntimeConnectionState? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "agent_id" to bamInt64NumberOrNull(agentId),
    "state" to bamValueOrNull(state),
  )

  companion object {
    // A null object returns null; agent_id is read with readInt64 into a String, which matches the
    // int64 helper toJson uses for the same key.
    fun fromJson(json: BamValue.ObjectValue?): PluginAgentPluginRuntimeConnectionState? = json?.let {
      PluginAgentPluginRuntimeConnectionState(
        agentId = readInt64(it.fields["agent_id"]),
        state = readObject(it.fields["state"]) { value -> PluginPluginRuntimeConnectionState.fromJson(value) },
      )
    }
  }
}
