/*
 * Wraps a plugin-resources reply of a numeric code, a message and an optional data payload,
 * converted to and from BamValue under the keys code, msg and data.
 */
package com.elroren.api.coze_base_agent_plugins

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PluginGetPluginResourcesResponse(
    val code: Double? = null,
    val msg: String? = null,
    val `data`: PluginGetPluginResourcesData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(`data`),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PluginGetPluginResourcesResponse? {
            if (json == null) return null
            return PluginGetPluginResourcesResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                `data` = readObject(json.fields["data"]) { PluginGetPluginResourcesData.fromJson(it) },
            )
        }
    }
}
