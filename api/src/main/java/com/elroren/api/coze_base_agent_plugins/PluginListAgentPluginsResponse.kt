/*
 * Holds the reply to the agent plugin listing request, with a numeric code, a message and an
 * optional data payload, and converts it to and from a BamValue object.
 */
package com.elroren.api.coze_base_agent_plugins

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * code is a Double rather than an integer, which matches readDouble in fromJson.
 */
public data class PluginListAgentPluginsResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: PluginListAgentPluginsData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to bamValueOrNull(code),
            "msg" to bamValueOrNull(msg),
            "data" to bamValueOrNull(data),
        )
    }

    public companion object {
        /**
         * Returns null for a null object. The data field goes through readObject to
         * PluginListAgentPluginsData.fromJson, so the payload keeps its own type rather than
         * staying a raw BamValue.
         */
        public fun fromJson(json: BamValue.ObjectValue?): PluginListAgentPluginsResponse? {
            if (json == null) return null
            return PluginListAgentPluginsResponse(
                readDouble(json.fields["code"]),
                readString(json.fields["msg"]),
                readObject(json.fields["data"]) { item0 -> PluginListAgentPluginsData.fromJson(item0) },
            )
        }
    }
}
