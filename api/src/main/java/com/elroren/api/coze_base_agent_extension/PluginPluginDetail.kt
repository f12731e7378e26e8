/*
 * Converts a plugin detail to and from a BamValue object. toJson writes the summary and the
 * component-state list under snake_case keys. fromJson rebuilds both, passing each nested object
 * to that type's own fromJson.
 */
package com.elroren.api.coze_base_agent_extension

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class PluginPluginDetail(
    public val summary: PluginPluginSummary? = null,
    public val componentStates: List<PluginPluginComponentState>? = null
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "summary" to bamValueOrNull(summary),
            "component_states" to bamValueOrNull(componentStates),
        )
    }

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): PluginPluginDetail? {
            // A missing object gives null, not an empty detail.
            if (json == null) return null
            return PluginPluginDetail(
                readObject(json.fields["summary"]) { PluginPluginSummary.fromJson(it) },
                readList(json.fields["component_states"]) { readObject(it) { PluginPluginComponentState.fromJson(it) } }
            )
        }
    }
}
