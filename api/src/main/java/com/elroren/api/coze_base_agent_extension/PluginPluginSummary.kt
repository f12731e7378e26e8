/*
 * Holds a plugin summary record and converts it to and from a BamValue object tree keyed by
 * snake_case field names. toJson writes each property under its wire key, and the companion
 * fromJson reads the same keys back. Nested objects, enums and lists are handed to each type's own
 * fromJson. Both directions must stay in step: a key renamed on only one side would no longer
 * round-trip.
 */
package com.elroren.api.coze_base_agent_extension

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property is nullable and defaults to null, so a summary can be built from a partial
 * object. The two ids are held as strings even though the wire form uses int64 helpers for them.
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
    val componentStates: List<PluginPluginComponentState>? = null,
    val pluginType: PluginPluginType? = null,
) : BamJsonSerializable {
    /**
     * Keys follow constructor order. pluginId and releaseId go through bamInt64NumberOrNull
     * instead of bamValueOrNull, so the String ids are written with the int64 helper, which
     * matches readInt64 in fromJson. Nested types, the list and the enum go straight to
     * bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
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
        "component_states" to bamValueOrNull(componentStates),
        "plugin_type" to bamValueOrNull(pluginType),
    )

    companion object {
        // A null object yields null rather than an empty summary. resourceState and pluginType
        // receive the raw field value without readObject, so each type's own fromJson handles the
        // value's kind. componentStates maps each list element through readObject before
        // PluginPluginComponentState.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): PluginPluginSummary? = json?.let {
            PluginPluginSummary(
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
                componentStates = readList(json.fields["component_states"]) { readObject(it) { p -> PluginPluginComponentState.fromJson(p) } },
                pluginType = PluginPluginType.fromJson(json.fields["plugin_type"]),
            )
        }
    }
}
