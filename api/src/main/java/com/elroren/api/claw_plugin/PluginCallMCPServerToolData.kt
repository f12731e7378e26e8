/*
 * Holds the result of an MCP server tool call for JSON transfer, shaped like the builtin variant:
 * one optional result written under "result" and parsed back by PluginMCPToolCallResult.fromJson,
 * with a null input object giving a null instance.
 */
package com.elroren.api.claw_plugin

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class PluginCallMCPServerToolData(
    val result: PluginMCPToolCallResult? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "result" to bamValueOrNull(result)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PluginCallMCPServerToolData? {
            if (json == null) {
                return null
            }
            return PluginCallMCPServerToolData(
                result = readObject(json.fields["result"]) { PluginMCPToolCallResult.fromJson(it) }
            )
        }
    }
}
