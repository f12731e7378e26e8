/*
 * Models where a plugin comes from (a source type, an origin type and optional marketplace
 * details) and converts it to and from a JSON object with the keys source_type, origin_type and
 * marketplace.
 */
package com.elroren.api.coze_base_agent_plugins

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class PluginPluginSource(
    val sourceType: String? = null,
    val originType: String? = null,
    val marketplace: PluginPluginMarketplaceInfo? = null,
) : BamJsonSerializable {
    /**
     * Writes each property under the same key that fromJson reads back. The nested marketplace
     * info goes to bamValueOrNull as a serializable object.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "source_type" to bamValueOrNull(sourceType),
            "origin_type" to bamValueOrNull(originType),
            "marketplace" to bamValueOrNull(marketplace),
        )

    companion object {
        // A null object gives null, not an empty source. A missing key gives a null map lookup,
        // which is passed to readString or readObject unchanged.
        fun fromJson(json: BamValue.ObjectValue?): PluginPluginSource? {
            if (json == null) return null
            return PluginPluginSource(
                sourceType = readString(json.fields["source_type"]),
                originType = readString(json.fields["origin_type"]),
                marketplace = readObject(json.fields["marketplace"]) { PluginPluginMarketplaceInfo.fromJson(it) },
            )
        }
    }
}
