/*
 * Converts the response of an MCP server tool call to and from JSON. It has the same code, msg and
 * data layout as the builtin tool response, but data is parsed as SessionCallMCPServerToolData.
 */
package com.elroren.api.coze_base_agent_plugins

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class SessionCallMCPServerToolResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: SessionCallMCPServerToolData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )

    companion object {
        // Null input returns null, and missing keys leave their fields null; because code is held
        // as a Double, a code of 0 reads back as 0.0.
        fun fromJson(json: BamValue.ObjectValue?): SessionCallMCPServerToolResponse? {
            val map = json ?: return null
            return SessionCallMCPServerToolResponse(
                code = readDouble(map.fields["code"]),
                msg = readString(map.fields["msg"]),
                data = readObject(map.fields["data"]) { SessionCallMCPServerToolData.fromJson(it) },
            )
        }
    }
}
