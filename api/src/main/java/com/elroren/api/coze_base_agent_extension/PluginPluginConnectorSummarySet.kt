/*
 * Wraps a list of connector summaries together with a count, decoding each list element through
 * PluginPluginConnectorSummary.fromJson. connectorCount is read as a separate Double, and nothing
 * here checks it against the size of connectors.
 */
package com.elroren.api.coze_base_agent_extension

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject

data class PluginPluginConnectorSummarySet(
    val connectorCount: Double? = null,
    val connectors: List<PluginPluginConnectorSummary>? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PluginPluginConnectorSummarySet? {
            if (json == null) return null
            // connectors is decoded in two steps: readList walks the array, then readObject hands
            // each element to the summary's fromJson.
            return PluginPluginConnectorSummarySet(
                connectorCount = json.fields["connector_count"].readDouble(),
                connectors = json.fields["connectors"].readList { it.readObject { PluginPluginConnectorSummary.fromJson(it) } },
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "connector_count" to bamValueOrNull(connectorCount),
            "connectors" to bamValueOrNull(connectors)
        )
}
