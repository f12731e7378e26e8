/*
 * Holds the result of an MCP server tool call as a nested data object, a numeric code and a
 * message, and converts it to and from a BamValue object under the keys data, code and msg.
 */
package com.elroren.api.claw_plugin

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PluginCallMCPServerToolResponse(
    val data: PluginCallMCPServerToolData? = null,
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson() = bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    companion object {
        // Returns null for a null input; the data field is built by
        // PluginCallMCPServerToolData.fromJson through readObject.
        fun fromJson(json: BamValue.ObjectValue?) = json?.let { root ->
            PluginCallMCPServerToolResponse(
                data = readObject(root.fields["data"]) { PluginCallMCPServerToolData.fromJson(it) },
                code = readDouble(root.fields["code"]),
                msg = readString(root.fields["msg"]),
            )
        }
    }
}
