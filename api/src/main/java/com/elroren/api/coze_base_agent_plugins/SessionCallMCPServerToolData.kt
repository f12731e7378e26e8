/*
 * Holds the data part of SessionCallMCPServerToolResponse: a single result object. toJson and
 * fromJson mirror each other on the one result key.
 */
package com.elroren.api.coze_base_agent_plugins

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class SessionCallMCPServerToolData(
    val result: SessionMCPToolCallResult? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "result" to bamValueOrNull(result),
    )

    companion object {
        // Null input returns null, while an object without a result key gives an instance whose
        // result is null.
        fun fromJson(json: BamValue.ObjectValue?): SessionCallMCPServerToolData? {
            val map = json ?: return null
            return SessionCallMCPServerToolData(
                result = readObject(map.fields["result"]) { SessionMCPToolCallResult.fromJson(it) },
            )
        }
    }
}
