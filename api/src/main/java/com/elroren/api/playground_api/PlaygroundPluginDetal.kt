/*
 * Holds a plugin's details in an all-nullable data class and converts it to and from a BamValue
 * object under snake_case keys. toJson and fromJson use the same key names, so a value written by
 * one can be read back by the other. Nested values are decoded by PlaygroundPluginSource and
 * BotCommonPluginFrom.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readString

data class PlaygroundPluginDetal(
    val id: String? = null,
    val name: String? = null,
    val description: String? = null,
    val iconUrl: String? = null,
    val pluginType: String? = null,
    val pluginStatus: String? = null,
    val isOfficial: Boolean? = null,
    val pluginSource: List<PlaygroundPluginSource>? = null,
    val specialTags: List<String>? = null,
    val pluginFrom: BotCommonPluginFrom? = null,
) : BamJsonSerializable {
    /**
     * pluginType and pluginStatus hold Strings, but they are written with bamInt64NumberOrNull and
     * read with readInt64, while the other scalar properties use the plain helpers.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "id" to bamValueOrNull(id),
            "name" to bamValueOrNull(name),
            "description" to bamValueOrNull(description),
            "icon_url" to bamValueOrNull(iconUrl),
            "plugin_type" to bamInt64NumberOrNull(pluginType),
            "plugin_status" to bamInt64NumberOrNull(pluginStatus),
            "is_official" to bamValueOrNull(isOfficial),
            "plugin_source" to bamValueOrNull(pluginSource),
            "special_tags" to bamValueOrNull(specialTags),
            "plugin_from" to bamValueOrNull(pluginFrom),
        )

    companion object {
        // A null object gives null rather than an instance. Each property is read from its own
        // key, so a key missing from json affects only that property and the instance is still
        // built.
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundPluginDetal? {
            if (json == null) {
                return null
            }
            return PlaygroundPluginDetal(
                id = readString(json.fields["id"]),
                name = readString(json.fields["name"]),
                description = readString(json.fields["description"]),
                iconUrl = readString(json.fields["icon_url"]),
                pluginType = readInt64(json.fields["plugin_type"]),
                pluginStatus = readInt64(json.fields["plugin_status"]),
                isOfficial = readBoolean(json.fields["is_official"]),
                pluginSource = readList(json.fields["plugin_source"], { v -> PlaygroundPluginSource.fromJson(v) }),
                specialTags = readList(json.fields["special_tags"], { v -> readString(v) }),
                pluginFrom = BotCommonPluginFrom.fromJson(json.fields["plugin_from"]),
            )
        }
    }
}
