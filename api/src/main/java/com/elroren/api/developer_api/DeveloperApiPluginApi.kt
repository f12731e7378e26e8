/*
 * Describes one plugin API with optional fields and converts it to and from a
 * BamValue.ObjectValue. toJson writes each property under a snake_case key such as
 * plugin_icon_url, and the companion fromJson reads the same keys back, so a key renamed on one
 * side must be renamed on the other. Nested values are handed to their own types: list elements to
 * DeveloperApiPluginParameter.fromJson and the type to DeveloperApiPluginType.fromJson.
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

data class DeveloperApiPluginApi(
    val name: String? = null,
    val desc: String? = null,
    val parameters: List<DeveloperApiPluginParameter>? = null,
    val pluginId: String? = null,
    val pluginName: String? = null,
    val apiId: String? = null,
    val recordId: String? = null,
    val pluginIsOfficial: Boolean? = null,
    val pluginIconUrl: String? = null,
    val pluginType: DeveloperApiPluginType? = null,
) : BamJsonSerializable {
    /**
     * Every property goes through bamValueOrNull, the parameter list and plugin type included, so
     * their conversion is left to that helper rather than done here.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "name" to bamValueOrNull(name),
        "desc" to bamValueOrNull(desc),
        "parameters" to bamValueOrNull(parameters),
        "plugin_id" to bamValueOrNull(pluginId),
        "plugin_name" to bamValueOrNull(pluginName),
        "api_id" to bamValueOrNull(apiId),
        "record_id" to bamValueOrNull(recordId),
        "plugin_is_official" to bamValueOrNull(pluginIsOfficial),
        "plugin_icon_url" to bamValueOrNull(pluginIconUrl),
        "plugin_type" to bamValueOrNull(pluginType),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiPluginApi? {
            // A null object yields null instead of an instance with every field unset.
            if (json == null) return null
            // Parameters are read as a list whose elements are each unwrapped by readObject and
            // then built by DeveloperApiPluginParameter.fromJson, while plugin_type is passed raw
            // to DeveloperApiPluginType.fromJson.
            return DeveloperApiPluginApi(
                name = readString(json.fields["name"]),
                desc = readString(json.fields["desc"]),
                parameters = readList(json.fields["parameters"]) { readObject(it) { value -> DeveloperApiPluginParameter.fromJson(value) } },
                pluginId = readString(json.fields["plugin_id"]),
                pluginName = readString(json.fields["plugin_name"]),
                apiId = readString(json.fields["api_id"]),
                recordId = readString(json.fields["record_id"]),
                pluginIsOfficial = readBoolean(json.fields["plugin_is_official"]),
                pluginIconUrl = readString(json.fields["plugin_icon_url"]),
                pluginType = DeveloperApiPluginType.fromJson(json.fields["plugin_type"]),
            )
        }
    }
}
