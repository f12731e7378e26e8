/*
 * Converts a plugin's connector list metadata to and from a BAM object keyed by snake_case names,
 * handing each list entry to PluginPluginConnectorSummary's own conversion in both directions.
 */
package com.elroren.api.coze_base_agent_plugins

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject

/**
 * Plugin's connector list metadata.
 * @param connectorCount Number of connectors.
 * @param connectors Connector metadata for this plugin.
 */
public data class PluginPluginConnectorSummarySet(
  public val connectorCount: Double? = null,
  public val connectors: List<PluginPluginConnectorSummary>? = null,
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = bamObject(
    "connector_count" to connectorCount.bamValueOrNull(),
    "connectors" to connectors.bamValueOrNull(),
  )

  public companion object {
    // A null input yields a null set; otherwise each field is read on its own, so a missing or
    // mistyped key is left to readDouble or readList rather than failing the whole object.
    public fun fromJson(json: BamValue.ObjectValue?): PluginPluginConnectorSummarySet? = json?.let {
      // connectorCount is read separately from connectors and is never checked against the list's
      // size.
      PluginPluginConnectorSummarySet(
        connectorCount = it.fields["connector_count"].readDouble(),
        connectors = it.fields["connectors"].readList { item ->
          item.readObject { v -> PluginPluginConnectorSummary.fromJson(v) }
        },
      )
    }
  }
}
