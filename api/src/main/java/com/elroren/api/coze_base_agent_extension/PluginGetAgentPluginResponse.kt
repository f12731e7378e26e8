/*
 * A response envelope with a code, a message and a PluginPluginDetail payload, mapped to and from
 * the keys code, msg and data.
 */
package com.elroren.api.coze_base_agent_extension

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class PluginGetAgentPluginResponse(
    public val code: Double? = null,
    public val msg: String? = null,
    public val data: PluginPluginDetail? = null,
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): PluginGetAgentPluginResponse? {
            // Returning null here lets callers tell a missing body from a body whose fields are
            // all absent.
            if (json == null) return null
            return PluginGetAgentPluginResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { PluginPluginDetail.fromJson(it) },
            )
        }
    }
}
