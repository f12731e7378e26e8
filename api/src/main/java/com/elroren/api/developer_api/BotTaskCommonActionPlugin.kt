/*
 * Describes a plugin action as four optional strings and converts it to and from a BamValue
 * object. toJson writes each property under a snake_case key and fromJson reads the same keys
 * back, so the two key lists must change together.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class BotTaskCommonActionPlugin(
    val pluginId: String? = null,
    val apiName: String? = null,
    val params: String? = null,
    val extra: String? = null,
) : BamJsonSerializable {
    /**
     * Keys here must match those read in fromJson; for example, pluginId is written as
     * "plugin_id".
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "plugin_id" to bamValueOrNull(pluginId),
        "api_name" to bamValueOrNull(apiName),
        "params" to bamValueOrNull(params),
        "extra" to bamValueOrNull(extra),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BotTaskCommonActionPlugin? {
            if (json == null) return null
            return BotTaskCommonActionPlugin(
                pluginId = readString(json.fields["plugin_id"]),
                apiName = readString(json.fields["api_name"]),
                params = readString(json.fields["params"]),
                extra = readString(json.fields["extra"]),
            )
        }
    }
}
