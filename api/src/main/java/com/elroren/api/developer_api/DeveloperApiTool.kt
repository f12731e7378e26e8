/*
 * Describes one plugin call: a plugin id, an API name and a free-form parameters map of raw
 * values. toJson and fromJson share the snake_case keys plugin_id, parameters and api_name.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readJsonObject
import com.elroren.api.readString

data class DeveloperApiTool(
    val pluginId: String? = null,
    val parameters: Map<String, BamValue>? = null,
    val apiName: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "plugin_id" to bamValueOrNull(this.pluginId),
            "parameters" to bamValueOrNull(this.parameters),
            "api_name" to bamValueOrNull(this.apiName),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiTool? {
            if (json == null) return null
            return DeveloperApiTool(
                readString(json.fields["plugin_id"]),
                readJsonObject(json.fields["parameters"]),
                readString(json.fields["api_name"]),
            )
        }
    }
}
