/*
 * Wraps the result of a plugin-config update: a numeric code, a message and the nested data
 * payload. It converts to and from a BamValue object and hands the data part to
 * PluginUpdateAgentPluginConfigData in both directions.
 */
package com.elroren.api.coze_base_agent_extension

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Response body for updating an agent's plugin config.
 */
data class PluginUpdateAgentPluginConfigResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: PluginUpdateAgentPluginConfigData? = null
) : BamJsonSerializable {

    /**
     * code is a Double and is read back with readDouble, not through the int64 helpers the ids
     * use.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data)
    )

    companion object {
        // A null object gives null. The data field is unwrapped with readObject and passed to
        // PluginUpdateAgentPluginConfigData.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): PluginUpdateAgentPluginConfigResponse? =
            if (json == null) null else PluginUpdateAgentPluginConfigResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { obj -> PluginUpdateAgentPluginConfigData.fromJson(obj) }
            )
    }
}
