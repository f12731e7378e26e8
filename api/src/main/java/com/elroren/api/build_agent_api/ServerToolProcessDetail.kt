/*
 * Maps one tool-process record to and from a BamValue object, storing each property under a
 * snake_case key. toJson writes the four fields under those keys, and fromJson reads them back
 * from the same keys. The nested data field is rebuilt through readObject and
 * ServerCommonContent.fromJson, while the other three use readString.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

public data class ServerToolProcessDetail(
    val toolCallId: String? = null,
    val checkpointId: String? = null,
    val data: ServerCommonContent? = null,
    val toolName: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "tool_call_id" to bamValueOrNull(toolCallId),
            "checkpoint_id" to bamValueOrNull(checkpointId),
            "data" to bamValueOrNull(data),
            "tool_name" to bamValueOrNull(toolName)
        )
    }

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): ServerToolProcessDetail? {
            // A null json fails the is-check, so the result is null. Any non-null input goes on to
            // build a detail from what the readers return for each key.
            if (json !is BamValue.ObjectValue) return null
            return ServerToolProcessDetail(
                toolCallId = readString(json.fields["tool_call_id"]),
                checkpointId = readString(json.fields["checkpoint_id"]),
                data = readObject(json.fields["data"]) { ServerCommonContent.fromJson(it) },
                toolName = readString(json.fields["tool_name"])
            )
        }
    }
}
