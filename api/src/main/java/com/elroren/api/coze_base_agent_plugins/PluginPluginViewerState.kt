/*
 * Maps a plugin's viewer state between its Kotlin form and a BamValue object keyed by snake_case
 * names. toJson writes each property under its key, and fromJson reads the same keys back, so the
 * two key lists must stay in step when a field is added or renamed. The two release IDs are held
 * as String but go through the int64 writer and reader. Bound agents are decoded element by
 * element through PluginPluginBoundAgentSummary.fromJson.
 */
package com.elroren.api.coze_base_agent_plugins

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
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "enable_status" to bamValueOrNull(enableStatus),
        "target_release_id" to bamInt64NumberOrNull(targetReleaseId),
        "effective_release_id" to bamInt64NumberOrNull(effectiveReleaseId),
        "update_available" to bamValueOrNull(updateAvailable),
        "bound_agent_count" to bamValueOrNull(boundAgentCount),
        "bound_agents" to bamValueOrNull(boundAgents),
    )

    companion object {
        // A null input object gives a null result through the safe call; otherwise each property
        // is filled from its matching key, and the same key string must appear in toJson.
        fun fromJson(json: BamValue.ObjectValue?): PluginPluginViewerState? = json?.let {
            PluginPluginViewerState(
                enableStatus = it.fields["enable_status"].readString(),
                targetReleaseId = it.fields["target_release_id"].readInt64(),
                effectiveReleaseId = it.fields["effective_release_id"].readInt64(),
                updateAvailable = it.fields["update_available"].readBoolean(),
                boundAgentCount = it.fields["bound_agent_count"].readDouble(),
                boundAgents = it.fields["bound_agents"].readList { value ->
                    value.readObject { value -> PluginPluginBoundAgentSummary.fromJson(value) }
                },
            )
        }
    }
}
