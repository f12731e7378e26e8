/*
 * Wraps a reply made of a numeric code, a message and a nested PluginMGetAgentPluginBindingsData
 * payload, and maps each of them to and from a BamValue object. fromJson passes the "data" object
 * to the payload's own fromJson, so that type parses the nested part.
 */
package com.elroren.api.coze_base_agent_extension

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class PluginFrontMGetAgentPluginBindingsResponse(
    public val code: Double? = null,
    public val msg: String? = null,
    public val data: PluginMGetAgentPluginBindingsData? = null,
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): PluginFrontMGetAgentPluginBindingsResponse? {
            if (json == null) return null
            return PluginFrontMGetAgentPluginBindingsResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { PluginMGetAgentPluginBindingsData.fromJson(it) },
            )
        }
    }
}
