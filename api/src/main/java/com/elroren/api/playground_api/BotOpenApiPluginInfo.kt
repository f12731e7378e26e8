/*
 * Converts a plugin record to and from a BamValue object keyed by snake_case names, with its API
 * list nested as BotOpenApiApiInfo objects. toJson and the companion fromJson use the same five
 * keys, so renaming a key means editing both methods.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class BotOpenApiPluginInfo(
    val pluginId: String? = null,
    val name: String? = null,
    val description: String? = null,
    val iconUrl: String? = null,
    val apiInfoList: List<BotOpenApiApiInfo>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "plugin_id" to bamValueOrNull(pluginId),
        "name" to bamValueOrNull(name),
        "description" to bamValueOrNull(description),
        "icon_url" to bamValueOrNull(iconUrl),
        "api_info_list" to bamValueOrNull(apiInfoList),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BotOpenApiPluginInfo? {
            // A null object yields null, not an instance with every property null.
            if (json == null) return null
            // Each api_info_list element goes through readObject and then
            // BotOpenApiApiInfo.fromJson, so nested parsing follows that class's rules.
            return BotOpenApiPluginInfo(
                pluginId = readString(json.fields["plugin_id"]),
                name = readString(json.fields["name"]),
                description = readString(json.fields["description"]),
                iconUrl = readString(json.fields["icon_url"]),
                apiInfoList = readList(json.fields["api_info_list"]) { readObject(it) { value -> BotOpenApiApiInfo.fromJson(value) } },
            )
        }
    }
}
