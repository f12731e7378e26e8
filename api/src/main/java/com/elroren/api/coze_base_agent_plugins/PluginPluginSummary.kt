/*
 * Summarizes a plugin: its IDs, manifest and display text, icon and version, plus nested objects
 * for its source, components, connectors and several state views. toJson and fromJson mirror each
 * other over the same snake_case keys. Each nested value is handled by its own type's toJson or
 * fromJson. The two IDs are String properties in Kotlin but travel as int64 numbers in JSON.
 */
package com.elroren.api.coze_base_agent_plugins

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property defaults to null, so callers may build a summary from any subset of fields.
 */
data class PluginPluginSummary(
    val pluginId: String? = null,
    val releaseId: String? = null,
    val manifestName: String? = null,
    val displayName: String? = null,
    val description: String? = null,
    val iconUrl: String? = null,
    val version: String? = null,
    val source: PluginPluginSource? = null,
    val componentSummary: PluginPluginComponentSummary? = null,
    val connectorSummary: PluginPluginConnectorSummarySet? = null,
    val connectionState: PluginPluginConnectionState? = null,
    val viewerState: PluginPluginViewerState? = null,
    val resourceState: PluginPluginResourceState? = null,
    val deviceInstallState: PluginPluginDeviceInstallState? = null,
    val runtimeConnectionState: PluginPluginRuntimeConnectionState? = null,
) : BamJsonSerializable {
    /**
     * pluginId and releaseId go through bamInt64NumberOrNull instead of bamValueOrNull, so they
     * are emitted as numbers. For example, a pluginId of "12345" is written as the number 12345
     * under plugin_id. Every other field goes through bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "plugin_id" to bamInt64NumberOrNull(pluginId),
            "release_id" to bamInt64NumberOrNull(releaseId),
            "manifest_name" to bamValueOrNull(manifestName),
            "display_name" to bamValueOrNull(displayName),
            "description" to bamValueOrNull(description),
            "icon_url" to bamValueOrNull(iconUrl),
            "version" to bamValueOrNull(version),
            "source" to bamValueOrNull(source),
            "component_summary" to bamValueOrNull(componentSummary),
            "connector_summary" to bamValueOrNull(connectorSummary),
            "connection_state" to bamValueOrNull(connectionState),
            "viewer_state" to bamValueOrNull(viewerState),
            "resource_state" to bamValueOrNull(resourceState),
            "device_install_state" to bamValueOrNull(deviceInstallState),
            "runtime_connection_state" to bamValueOrNull(runtimeConnectionState),
        )

    companion object {
        // Returns null for a null object. A missing key is looked up as null and handed to the
        // matching reader unchanged.
        fun fromJson(json: BamValue.ObjectValue?): PluginPluginSummary? {
            if (json == null) return null
            // readInt64 turns the numeric IDs back into the String properties. Nested objects are
            // unwrapped with readObject before their fromJson runs. The exception is
            // resource_state: its raw field value goes straight to
            // PluginPluginResourceState.fromJson, so that type's fromJson decides how the value is
            // treated.
            return PluginPluginSummary(
                pluginId = readInt64(json.fields["plugin_id"]),
                releaseId = readInt64(json.fields["release_id"]),
                manifestName = readString(json.fields["manifest_name"]),
                displayName = readString(json.fields["display_name"]),
                description = readString(json.fields["description"]),
                iconUrl = readString(json.fields["icon_url"]),
                version = readString(json.fields["version"]),
                source = readObject(json.fields["source"]) { PluginPluginSource.fromJson(it) },
                componentSummary = readObject(json.fields["component_summary"]) { PluginPluginComponentSummary.fromJson(it) },
                connectorSummary = readObject(json.fields["connector_summary"]) { PluginPluginConnectorSummarySet.fromJson(it) },
                connectionState = readObject(json.fields["connection_state"]) { PluginPluginConnectionState.fromJson(it) },
                viewerState = readObject(json.fields["viewer_state"]) { PluginPluginViewerState.fromJson(it) },
                resourceState = PluginPluginResourceState.fromJson(json.fields["resource_state"]),
                deviceInstallState = readObject(json.fields["device_install_state"]) { PluginPluginDeviceInstallState.fromJson(it) },
                runtimeConnectionState = readObject(json.fields["runtime_connection_state"]) { PluginPluginRuntimeConnectionState.fromJson(it) },
            )
        }
    }
}
