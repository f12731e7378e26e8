/*
 * Holds the data payload of a plugin-resources reply and converts it to and from a BamValue
 * object. toJson and fromJson use the same camelCase keys. pluginId and releaseId are kept as
 * Strings in Kotlin but go through the int64 helpers on both sides. updatedAt, manifest, resources
 * and panels pass through as raw BamValues and are never parsed here.
 */
package com.elroren.api.coze_base_agent_plugins

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64

data class PluginGetPluginResourcesData(
    val pluginId: String? = null,
    val state: PluginPluginResourceState? = null,
    val releaseId: String? = null,
    val updatedAt: BamValue? = null,
    val manifest: BamValue? = null,
    val resources: BamValue? = null,
    val panels: BamValue? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "pluginId" to bamInt64NumberOrNull(pluginId),
        "state" to bamValueOrNull(state),
        "releaseId" to bamInt64NumberOrNull(releaseId),
        "updatedAt" to bamValueOrNull(updatedAt),
        "manifest" to bamValueOrNull(manifest),
        "resources" to bamValueOrNull(resources),
        "panels" to bamValueOrNull(panels),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PluginGetPluginResourcesData? {
            // A null object gives a null result, not an empty instance, and the response parser
            // passes that nullable result straight into its data field.
            if (json == null) return null
            return PluginGetPluginResourcesData(
                pluginId = readInt64(json.fields["pluginId"]),
                state = PluginPluginResourceState.fromJson(json.fields["state"]),
                releaseId = readInt64(json.fields["releaseId"]),
                updatedAt = json.fields["updatedAt"],
                manifest = json.fields["manifest"],
                resources = json.fields["resources"],
                panels = json.fields["panels"],
            )
        }
    }
}
