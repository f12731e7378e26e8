/*
 * Converts one project plugin entry to and from a BamValue object: a plugin summary, its bound
 * agent count and its runtime connection states. Nested values are delegated: the summary and each
 * list element are decoded by their own fromJson, and toJson hands them whole to bamValueOrNull.
 */
package com.elroren.api.coze_base_agent_plugins

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject

data class PluginProjectPluginItem(
    val plugin: PluginPluginSummary? = null,
    val boundAgentCount: Double? = null,
    val runtimeConnectionStates: List<PluginAgentPluginRuntimeConnectionState>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "plugin" to bamValueOrNull(plugin),
        "bound_agent_count" to bamValueOrNull(boundAgentCount),
        "runtime_connection_states" to bamValueOrNull(runtimeConnectionStates),
    )

    companion object {
        // Returns null only for a null input. The key strings here must match those written by
        // toJson, or a value written by one will not be read back by the other.
        fun fromJson(json: BamValue.ObjectValue?): PluginProjectPluginItem? = json?.let {
            PluginProjectPluginItem(
                plugin = it.fields["plugin"].readObject { value -> PluginPluginSummary.fromJson(value) },
                boundAgentCount = it.fields["bound_agent_count"].readDouble(),
                runtimeConnectionStates = it.fields["runtime_connection_states"].readList { value ->
                    value.readObject { value -> PluginAgentPluginRuntimeConnectionState.fromJson(value) }
                },
            )
        }
    }
}
