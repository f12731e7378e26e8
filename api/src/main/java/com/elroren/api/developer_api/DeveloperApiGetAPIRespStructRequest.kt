/*
 * Carries plugin, API name and space identifiers and converts them to and from a JSON object tree
 * under the keys plugin_id, api_name and space_id, using bamObject in toJson and the companion's
 * fromJson to read it back.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class DeveloperApiGetAPIRespStructRequest(
    public val pluginId: String? = null,
    public val apiName: String? = null,
    public val spaceId: String? = null,
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "plugin_id" to bamValueOrNull(pluginId),
            "api_name" to bamValueOrNull(apiName),
            "space_id" to bamValueOrNull(spaceId),
        )

    public companion object {
        // A null object gives null. A key missing from fields leaves its property null without
        // calling readString.
        public fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetAPIRespStructRequest? = if (json == null) null else DeveloperApiGetAPIRespStructRequest(
            pluginId = run { val v = json.fields["plugin_id"]; if (v == null) null else v.readString() },
            apiName = run { val v = json.fields["api_name"]; if (v == null) null else v.readString() },
            spaceId = run { val v = json.fields["space_id"]; if (v == null) null else v.readString() },
        )
    }
}
