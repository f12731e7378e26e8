/*
 * Models a bot space as a data class whose eleven nullable properties, all defaulting to null, map
 * one-to-one onto snake_case JSON keys. toJson writes every property under its key through
 * bamValueOrNull. The companion's fromJson reads the same keys back: strings and booleans go to
 * the shared read helpers, list entries go to the nested types' own fromJson, and enum fields go
 * to each enum's fromJson. The key names in the two methods must stay in step, or a value written
 * by one is lost to the other.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class DeveloperApiBotSpace(
    val id: String? = null,
    val appIds: List<DeveloperApiAppIDInfo>? = null,
    val name: String? = null,
    val description: String? = null,
    val iconUrl: String? = null,
    val spaceType: DeveloperApiSpaceType? = null,
    val connectors: List<DeveloperApiConnectorInfo>? = null,
    val hideOperation: Boolean? = null,
    val displayLocalPlugin: Boolean? = null,
    val spaceMode: DeveloperApiSpaceMode? = null,
    val spaceTag: DeveloperApiSpaceTag? = null,
) : BamJsonSerializable {
    /**
     * Emits all eleven keys on every call, including those whose property is null; how a null is
     * encoded is left to bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "id" to id.bamValueOrNull(),
            "app_ids" to appIds.bamValueOrNull(),
            "name" to name.bamValueOrNull(),
            "description" to description.bamValueOrNull(),
            "icon_url" to iconUrl.bamValueOrNull(),
            "space_type" to spaceType.bamValueOrNull(),
            "connectors" to connectors.bamValueOrNull(),
            "hide_operation" to hideOperation.bamValueOrNull(),
            "display_local_plugin" to displayLocalPlugin.bamValueOrNull(),
            "space_mode" to spaceMode.bamValueOrNull(),
            "space_tag" to spaceTag.bamValueOrNull(),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiBotSpace? {
            // A missing object yields no space at all, rather than a space with every property
            // null.
            if (json == null) return null
            // Each element of app_ids and connectors is unwrapped by readObject and handed to the
            // element type's fromJson, so each nested shape is decoded by its own class.
            return DeveloperApiBotSpace(
                id = readString(json.fields["id"]),
                appIds = readList(json.fields["app_ids"]) { element ->
                    readObject(element) { DeveloperApiAppIDInfo.fromJson(it) }
                },
                name = readString(json.fields["name"]),
                description = readString(json.fields["description"]),
                iconUrl = readString(json.fields["icon_url"]),
                spaceType = DeveloperApiSpaceType.fromJson(json.fields["space_type"]),
                connectors = readList(json.fields["connectors"]) { element ->
                    readObject(element) { DeveloperApiConnectorInfo.fromJson(it) }
                },
                hideOperation = readBoolean(json.fields["hide_operation"]),
                displayLocalPlugin = readBoolean(json.fields["display_local_plugin"]),
                spaceMode = DeveloperApiSpaceMode.fromJson(json.fields["space_mode"]),
                spaceTag = DeveloperApiSpaceTag.fromJson(json.fields["space_tag"]),
            )
        }
    }
}
