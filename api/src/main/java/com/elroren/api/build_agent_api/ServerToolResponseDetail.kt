/*
 * Carries a tool's response record between Kotlin properties and a BamValue object keyed by
 * snake_case names. toJson and fromJson use the same six keys, so a detail written by one can be
 * read back by the other. Every field but one goes through bamValueOrNull or readString.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

public data class ServerToolResponseDetail(
    val toolCallId: String? = null,
    val code: String? = null,
    val message: String? = null,
    val result: String? = null,
    val timeCostMs: String? = null,
    val toolName: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "tool_call_id" to bamValueOrNull(toolCallId),
            "code" to bamValueOrNull(code),
            "message" to bamValueOrNull(message),
            "result" to bamValueOrNull(result),
            "time_cost_ms" to bamInt64NumberOrNull(timeCostMs),
            "tool_name" to bamValueOrNull(toolName)
        )
    }

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): ServerToolResponseDetail? {
            // Null input returns null. Otherwise a detail is built from whatever the readers
            // return for each of the six keys.
            if (json !is BamValue.ObjectValue) return null
            return ServerToolResponseDetail(
                toolCallId = readString(json.fields["tool_call_id"]),
                code = readString(json.fields["code"]),
                message = readString(json.fields["message"]),
                result = readString(json.fields["result"]),
                timeCostMs = readInt64(json.fields["time_cost_ms"]),
                toolName = readString(json.fields["tool_name"])
            )
        }
    }
}
