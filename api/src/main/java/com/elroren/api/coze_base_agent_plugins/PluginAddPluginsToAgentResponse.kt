/*
 * Response to the batch add, carrying a business code and message plus one
 * PluginAddPluginToAgentData per data entry. toJson writes code, msg and data as plain values, and
 * fromJson reads them back, building each data element through
 * PluginAddPluginToAgentData.fromJson.
 */
package com.elroren.api.coze_base_agent_plugins

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * code is a Double read with readDouble, so comparisons against it should use Double values such
 * as 0.0.
 */
data class PluginAddPluginsToAgentResponse(
    /** 业务错误码 */
    val code: Double? = null,
    /** 业务错误提示 */
    val msg: String? = null,
    val data: List<PluginAddPluginToAgentData>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PluginAddPluginsToAgentResponse? {
            // A null object yields null instead of a response with empty fields.
            if (json == null) return null
            return PluginAddPluginsToAgentResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readList(json.fields["data"]) { v -> readObject(v) { PluginAddPluginToAgentData.fromJson(it) } },
            )
        }
    }
}
