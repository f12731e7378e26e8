/*
 * Holds one viewer's state for a plugin and converts it to and from a BAM object. toJson writes
 * each property under a snake_case key, and fromJson reads the same keys back, so the two key
 * lists must stay in step. Bound agents are nested objects that PluginPluginBoundAgentSummary
 * builds.
 */
package com.elroren.api.coze_base_agent_extension

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class PluginPluginViewerState(
    val enableStatus: String? = null,
    val targetReleaseId: String? = null,
    val effectiveReleaseId: String? = null,
    val updateAvailable: Boolean? = null,
    val boundAgentCount: Double? = null,
    val boundAgents: List<PluginPluginBoundAgentSummary>? = null,
) : BamJsonSerializable {
    /**
     * The two release ids are Kotlin strings but are written through bamInt64NumberOrNull, so they
     * go out as 64-bit numbers. The count is a Double and goes out as a plain value.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "enable_status" to enableStatus.bamValueOrNull(),
        "target_release_id" to targetReleaseId.bamInt64NumberOrNull(),
        "effective_release_id" to effectiveReleaseId.bamInt64NumberOrNull(),
        "update_available" to updateAvailable.bamValueOrNull(),
        "bound_agent_count" to boundAgentCount.bamValueOrNull(),
        "bound_agents" to boundAgents.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PluginPluginViewerState? {
            // A null object gives a null state, not a state with every property unset.
            json ?: return null
            // Arguments are positional, so their order must match the constructor's property
            // order. Each bound-agent entry is read as an object and passed to
            // PluginPluginBoundAgentSummary.fromJson.
            return PluginPluginViewerState(
                json.fields["enable_status"].readString(),
                json.fields["target_release_id"].readInt64(),
                json.fields["effective_release_id"].readInt64(),
                json.fields["update_available"].readBoolean(),
                json.fields["bound_agent_count"].readDouble(),
                json.fields["bound_agents"].readList { value ->
                    value.readObject { obj -> PluginPluginBoundAgentSummary.fromJson(obj) }
                },
            )
        }
    }
}
