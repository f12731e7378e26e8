/*
 * Models the reply to a plugin-listing call as a numeric code, a message and a nested
 * PluginListAgentPluginsData payload, with toJson and fromJson using the same three keys.
 */
package com.elroren.api.coze_base_agent_extension

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PluginListAgentPluginsResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: PluginListAgentPluginsData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PluginListAgentPluginsResponse? {
            if (json == null) {
                return null
            }
            // data is decoded by readObject, which gets PluginListAgentPluginsData.fromJson as the
            // function that builds the nested payload.
            return PluginListAgentPluginsResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { value -> PluginListAgentPluginsData.fromJson(value) },
            )
        }
    }
}
