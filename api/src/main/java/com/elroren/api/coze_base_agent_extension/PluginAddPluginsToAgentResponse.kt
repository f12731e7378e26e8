/*
 * Wraps the reply to an add-plugins request: a numeric code, a message, and a list of per-plugin
 * results. Each result is decoded by PluginAddPluginToAgentData.fromJson.
 */
package com.elroren.api.coze_base_agent_extension

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

public data class PluginAddPluginsToAgentResponse(
    public val code: Double? = null,
    public val msg: String? = null,
    public val data: List<PluginAddPluginToAgentData>? = null,
) : BamJsonSerializable {
    public companion object {
        /**
         * A null object gives null. code is read as a Double, so an integer code such as 0 is held
         * as 0.0.
         */
        public fun fromJson(json: BamValue.ObjectValue?): PluginAddPluginsToAgentResponse? = json?.let {
            PluginAddPluginsToAgentResponse(
                code = readDouble(it.fields["code"]),
                msg = readString(it.fields["msg"]),
                data = readList(it.fields["data"]) { item -> readObject(item) { value -> PluginAddPluginToAgentData.fromJson(value) } },
            )
        }

    }

    /**
     * Writes code, msg and data through bamValueOrNull, which leaves the nested result list to
     * that helper to convert.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject("code" to bamValueOrNull(code), "msg" to bamValueOrNull(msg), "data" to bamValueOrNull(data),
        )
}
