/*
 * Describes a plugin API through four optional strings: plugin id, API id, plugin version and API
 * name. It converts to and from a BamValue object with snake_case keys. toJson and fromJson list
 * the same four keys, so any rename must be mirrored on both sides to keep round trips consistent.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class DeveloperApiAPIInfo(
    val pluginId: String? = null,
    val apiId: String? = null,
    val pluginVersion: String? = null,
    val apiName: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "plugin_id" to bamValueOrNull(pluginId),
            "api_id" to bamValueOrNull(apiId),
            "plugin_version" to bamValueOrNull(pluginVersion),
            "api_name" to bamValueOrNull(apiName),
        )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): DeveloperApiAPIInfo? {
            // A null object yields null instead of an instance whose fields are all null.
            if (json == null) return null
            return DeveloperApiAPIInfo(
                pluginId = readString(json.fields["plugin_id"]),
                apiId = readString(json.fields["api_id"]),
                pluginVersion = readString(json.fields["plugin_version"]),
                apiName = readString(json.fields["api_name"]),
            )
        }
    }
}
