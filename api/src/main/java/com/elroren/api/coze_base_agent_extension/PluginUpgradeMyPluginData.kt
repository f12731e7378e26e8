/*
 * Holds the result of upgrading a plugin: the plugin and target release, how many agents are
 * affected, and an overall status string. Both ids are Kotlin strings but are written through
 * bamInt64NumberOrNull and read through readInt64. The count is a Double and the status is a plain
 * string.
 */
package com.elroren.api.coze_base_agent_extension

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readString

public data class PluginUpgradeMyPluginData(
    public val pluginId: String? = null,
    public val targetReleaseId: String? = null,
    public val affectedAgentCount: Double? = null,
    public val aggregateStatus: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "plugin_id" to bamInt64NumberOrNull(pluginId),
        "target_release_id" to bamInt64NumberOrNull(targetReleaseId),
        "affected_agent_count" to bamValueOrNull(affectedAgentCount),
        "aggregate_status" to bamValueOrNull(aggregateStatus),
    )

    public companion object {
        // The snake_case keys read here mirror the ones toJson writes. A null object gives null
        // rather than an instance with every field empty.
        public fun fromJson(json: BamValue.ObjectValue?): PluginUpgradeMyPluginData? = json?.let {
            PluginUpgradeMyPluginData(
                pluginId = readInt64(json.fields["plugin_id"]),
                targetReleaseId = readInt64(json.fields["target_release_id"]),
                affectedAgentCount = readDouble(json.fields["affected_agent_count"]),
                aggregateStatus = readString(json.fields["aggregate_status"]),
            )
        }
    }
}
